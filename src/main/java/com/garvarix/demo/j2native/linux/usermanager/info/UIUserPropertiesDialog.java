/*
 * Builds a modal Swing dialog that shows one user account's properties across four tabs, filled
 * from a UserInfo and from the group list that GroupManager returns. The constructor first calls
 * the four tab builders, which create and store the component fields. It then lays the tabs out
 * with the buttons, sizes the window and copies the account values into those fields. Last, it
 * calls tuneControls(null) to set which fields can be edited. Every field and control is editable
 * only when the root flag is set. Group check boxes live in a CheckBoxList, and each toggle goes
 * through processGroupStateChange, which keeps the primary-group combo box in step with the
 * checked groups.
 */
package com.garvarix.demo.j2native.linux.usermanager.info;

import com.garvarix.demo.j2native.linux.usermanager.GroupManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * Modal dialog showing the properties of a user account in tabs:
 * - User Data
 * - Account Info
 * - Password Info
 * - Groups
 */
public class UIUserPropertiesDialog extends JDialog {
  /**
   * Data class containg all information about User account
   */
  private UserInfo userInfo;
  /**
   * User Data fields, created in createUserDataTab and filled by the constructor after every tab
   * builder has run.
   */
  private JTextField userNameField;
  private JTextField fullNameField;
  private JPasswordField passwordField;
  private JPasswordField confPasswordField;
  private JTextField homeDirField;
  private JTextField loginShellField;
  // Account info tab components
  private JCheckBox accountExpBox;
  private JCheckBox accountLockedBox;
  /**
   * Enabled only when root and account expiration are both on; tuneControls keeps it that way.
   */
  private JLabel jLabelAccountExpired;
  /**
   * The three date parts of the expiry day, filled in UTC; the month is shown as 1 to 12.
   */
  private JTextField yearExpField;
  private JTextField monthExpField;
  private JTextField dayExpField;
  // Password info components
  private JLabel lastPassChangeLabel;
  /**
   * Toggling this box makes tuneControls switch the four day-count labels and fields below it.
   */
  private JCheckBox passExpBox;
  private JLabel jLabelDaysBeforeAllowed;
  private JLabel jLabelDaysBeforeRequired;
  private JLabel jLabelDaysWarnBeforeChange;
  private JLabel jLabelDaysBeforeInactive;
  private JTextField daysBeforeAllowedField;
  private JTextField daysBeforeRequiredField;
  private JTextField daysWarnBeforeChField;
  private JTextField daysBeforeAccInactiveField;
  // Groups info section
  private JList groupsSelectionList;
  /**
   * After construction, holds the names of the checked groups only, in sorted order.
   */
  private JComboBox primaryGroupBox;
  // Information about logged account permissions
  private boolean root;

  /**
   * Field filling must come after the four create*Tab calls, because those calls are what assign
   * the component fields.
   */
  public UIUserPropertiesDialog(Frame parentFrame, UserInfo userInfo, boolean rootPermissions) {
    super(parentFrame, "User Properties: <" + userInfo.getIdent() + '>', true);
    root = rootPermissions;
    this.userInfo = userInfo;
    Container cp = getContentPane();
    cp.setLayout(new BorderLayout());
    JPanel mainPanel = new JPanel(new GridBagLayout(), true);
    final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
    JPanel generalTab = createUserDataTab();
    JPanel accountInfoTab = createAccountInfoTab();
    JPanel passwordInfoTab = createPasswordInfoTab();
    JPanel groupsTab = createGroupsTab();
    tabbedPane.addTab("User Data", new JScrollPane(generalTab));
    tabbedPane.addTab("Account Info", new JScrollPane(accountInfoTab));
    tabbedPane.addTab("Password Info", new JScrollPane(passwordInfoTab));
    // The Groups tab gets no outer scroll pane; its list already sits in its own JScrollPane.
    tabbedPane.addTab("Groups", groupsTab);
    // Spans both grid columns with weights 1,1, so the tabs take all spare space and the buttons
    // stay on the bottom row.
    constrain(mainPanel, tabbedPane, 0, 0, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1, 1, 5, 5, 5, 5);
    JButton okBtn = new JButton("Ok");
    okBtn.setEnabled(isRoot());
    okBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.out.println("JButton: \"Ok\"");
      }
    });
    // Column 0 has weightx 1 and an EAST anchor, so Ok is pushed right against Cancel, whose
    // column has weight 0.
    constrain(mainPanel, okBtn, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 1, 0, 5, 5, 5, 5);
    JButton cancelBtn = new JButton("Cancel");
    cancelBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Closes the dialog without reading any field back.
        dispose();
      }
    });
    constrain(mainPanel, cancelBtn, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 5, 5, 5, 5);
    cp.add(mainPanel, BorderLayout.CENTER);
    pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int frameWidth = 410;
    int frameHeight = 300;
    // setBounds replaces the packed size with a fixed 410x300 window centred on screen; on a
    // 1920x1080 screen that puts it at x=(1920-410)/2=755, y=(1080-300)/2=390.
    setBounds((screenSize.width - frameWidth) / 2, (screenSize.height - frameHeight) / 2, frameWidth, frameHeight);
    if (userInfo == null) {
      return;
    }
    // Initialize with current data
    userNameField.setText(userInfo.getUserName());
    fullNameField.setText(userInfo.getRealName());
    // Both password fields get a fixed eight-character mask, not any value taken from UserInfo.
    passwordField.setText("********");
    confPasswordField.setText("********");
    homeDirField.setText(userInfo.getHomeDir());
    loginShellField.setText(userInfo.getShellPrg());
    // Day counts since the epoch mark UTC midnights, so they are shown in UTC, whatever the local
    // time zone.
    GregorianCalendar gCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    // Days are turned into milliseconds in long arithmetic, because the 24L literal makes the
    // product long; for example, 2 days gives 2*86,400,000 = 172,800,000 ms.
    gCal.setTimeInMillis(userInfo.getDaysExpire() * 24L * 3600L * 1000L);
    if (userInfo.isAccountExpire()) {
      accountExpBox.setSelected(true);
      yearExpField.setText(String.valueOf(gCal.get(GregorianCalendar.YEAR)));
      // GregorianCalendar months start at 0, so the +1 makes the field read 1 to 12, matching the
      // YYYY-MM-DD label.
      monthExpField.setText(String.valueOf(gCal.get(GregorianCalendar.MONTH) + 1));
      dayExpField.setText(String.valueOf(gCal.get(GregorianCalendar.DAY_OF_MONTH)));
    }
    else {
      accountExpBox.setSelected(false);
    }
    accountLockedBox.setSelected(userInfo.isAccountLocked());
    DateFormat df = new SimpleDateFormat("EEE MMM d yyyy");
    // Uses the same UTC zone as the calendar, so the shown day is the one the day count stands
    // for, in any local zone.
    df.setTimeZone(gCal.getTimeZone());
    // Last password change
    lastPassChangeLabel.setText(df.format(new Date(userInfo.getDateOfLastChange() * 24L * 3600L * 1000L)));
    if (userInfo.isPassExpEnabled()) {
      passExpBox.setSelected(true);
      // A negative minimum is shown as 0.
      daysBeforeAllowedField.setText(userInfo.getMinDaysChange() < 0 ? "0" : String.valueOf(userInfo.getMinDaysChange()));
      // A negative maximum or MAX_DAYS_BEFORE_CHANGE is shown as 0, so both read as "no limit" in the
      // field.
      daysBeforeRequiredField.setText(userInfo.getMaxDaysChange() < 0 || userInfo.getMaxDaysChange() == UserInfo.MAX_DAYS_BEFORE_CHANGE ? "0" : String.valueOf(userInfo.getMaxDaysChange()));
      daysWarnBeforeChField.setText(userInfo.getDaysToWarn() < 0 ? "0" : String.valueOf(userInfo.getDaysToWarn()));
      daysBeforeAccInactiveField.setText(userInfo.getDaysInactive() < 0 ? "0" : String.valueOf(userInfo.getDaysInactive()));
    }
    else {
      passExpBox.setSelected(false);
      // With password expiration off, all four counts show 0 whatever UserInfo holds.
      daysBeforeAllowedField.setText("0");
      daysBeforeRequiredField.setText("0");
      daysWarnBeforeChField.setText("0");
      daysBeforeAccInactiveField.setText("0");
    }
    // Groups
    primaryGroupBox.removeAllItems(); // Removes existing items
    // Create groups selection list
    DefaultListModel listModel = new DefaultListModel();
    final GroupInfo[] grArray = GroupManager.getInstance().getGroupInfos();
    // Sort groups by Group Name
    Arrays.sort(grArray, new Comparator() {
      public int compare(Object g1, Object g2) {
        GroupInfo group1 = (GroupInfo) g1;
        GroupInfo group2 = (GroupInfo) g2;
        return group1.getGroupName().compareTo(group2.getGroupName());
      }
    });
    List userGroupsList = userInfo.getGroups();
    for (int i = 0; i < grArray.length; i++) {
      GroupInfo groupInfo = grArray[i];
      // Check if this group is one of item groups
      boolean selected = false;
      // Membership test uses GroupInfo.equals against every entry of the user's group list and
      // stops at the first match.
      for (int j = userGroupsList.size() - 1; j >= 0; j--) {
        if (groupInfo.equals(userGroupsList.get(j))) {
          selected = true;
          break;
        }
      }
      JCheckBox chBox = new JCheckBox(groupInfo.getGroupName());
      // Only selection changes reach the combo box, not the enabled, armed or pressed state.
      chBox.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          JCheckBox groupBox = (JCheckBox) e.getSource();
          processGroupStateChange(groupBox.getText(), groupBox.isSelected());
        }
      });
      // The listener is attached before this call. For a member group, the change to selected
      // fires it and adds that name to the combo box. Non-member boxes start unselected, so
      // nothing fires for them.
      chBox.setSelected(selected);
      listModel.addElement(chBox);
      if (userInfo.getGroupId() == groupInfo.getId()) {
        // this is a primary group of the user
        primaryGroupBox.setSelectedItem(groupInfo.getGroupName());
      }
    }
    // Replaces the placeholder model that createGroupsTab gave the list.
    groupsSelectionList.setModel(listModel);
    // Tune controls
    tuneControls(null);
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }

  /**
   * Rebuilds the primary-group items as the current items plus or minus groupName, sorted, and
   * tries to keep the old selection. Example: items [adm, wheel] with wheel selected; checking
   * audio gives [adm, audio, wheel] with wheel still selected.
   */
  private void processGroupStateChange(String groupName, boolean groupSet) {
    List groupsList = new ArrayList();
    // Saved first, because removeAllItems below clears the selection.
    Object selectedGroup = primaryGroupBox.getSelectedItem();
    // Collect the current contents of the primary group combo box
    for (int i = primaryGroupBox.getItemCount() - 1; i >= 0; i--) {
      groupsList.add(primaryGroupBox.getItemAt(i));
    }
    if (groupSet) {
      groupsList.add(groupName);
    }
    else {
      // Removes the first equal name, or does nothing if the name is not present.
      groupsList.remove(groupName);
    }
    Collections.sort(groupsList);
    primaryGroupBox.removeAllItems();
    // Adding to an empty model selects the first item automatically. If the saved name was just
    // removed, setSelectedItem below finds no match, and that first item stays selected.
    for (int i = 0, size = groupsList.size(); i < size; i++) {
      primaryGroupBox.addItem(groupsList.get(i));
    }
    // Try to preserve the previous primary group settings
    if (selectedGroup == null) {
      selectedGroup = groupsList.get(0);
    }
    primaryGroupBox.setSelectedItem(selectedGroup);
  }

  /**
   * chief names the check box that changed: null refreshes both sections, and any other component
   * leaves both alone. Without root, every affected field stays read-only, whatever the boxes
   * hold. The lock box is not handled here.
   */
  private void tuneControls(JComponent chief) {
    // Account Info
    boolean selected;
    if (chief == null || accountExpBox == chief) {
      selected = accountExpBox.isSelected();
      jLabelAccountExpired.setEnabled(isRoot() && selected);
      // Expiry date fields are editable only for root and only while account expiration is
      // enabled.
      yearExpField.setEditable(isRoot() && selected);
      monthExpField.setEditable(isRoot() && selected);
      dayExpField.setEditable(isRoot() && selected);
    }
    // Password Info
    if (chief == null || passExpBox == chief) {
      selected = passExpBox.isSelected();
      jLabelDaysBeforeAllowed.setEnabled(isRoot() && selected);
      jLabelDaysBeforeRequired.setEnabled(isRoot() && selected);
      jLabelDaysWarnBeforeChange.setEnabled(isRoot() && selected);
      jLabelDaysBeforeInactive.setEnabled(isRoot() && selected);
      daysBeforeAllowedField.setEditable(isRoot() && selected);
      daysBeforeRequiredField.setEditable(isRoot() && selected);
      daysWarnBeforeChField.setEditable(isRoot() && selected);
      daysBeforeAccInactiveField.setEditable(isRoot() && selected);
    }
  }

  /**
   * Two-column grid: labels in column 0 anchored WEST, and fields in column 1 with weightx 1, so
   * the fields stretch with the dialog. Without root, the labels are disabled and the fields are
   * read-only.
   */
  private JPanel createUserDataTab() {
    JPanel panel = new JPanel(new GridBagLayout(), true);
    JLabel unLabel = new JLabel("User Name:");
    unLabel.setEnabled(isRoot());
    unLabel.setForeground(Color.black);
    constrain(panel, unLabel, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 5, 5, 5);
    userNameField = new JTextField();
    userNameField.setForeground(Color.black);
    userNameField.setEditable(isRoot());
    constrain(panel, userNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 0, 5, 5, 5, 5);
    JLabel fnLabel = new JLabel("Full Name:");
    fnLabel.setEnabled(isRoot());
    fnLabel.setForeground(Color.black);
    constrain(panel, fnLabel, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 5, 5, 5);
    fullNameField = new JTextField();
    fullNameField.setForeground(Color.black);
    fullNameField.setEditable(isRoot());
    constrain(panel, fullNameField, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 0, 5, 5, 5, 5);
    JLabel pLabel = new JLabel("Password:");
    pLabel.setEnabled(isRoot());
    pLabel.setForeground(Color.black);
    constrain(panel, pLabel, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 5, 5, 5);
    passwordField = new JPasswordField();
    passwordField.setForeground(Color.black);
    passwordField.setEditable(isRoot());
    constrain(panel, passwordField, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 0, 5, 5, 5, 5);
    JLabel cpLabel = new JLabel("Confirm Password:");
    cpLabel.setEnabled(isRoot());
    cpLabel.setForeground(Color.black);
    constrain(panel, cpLabel, 0, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 5, 5, 5);
    confPasswordField = new JPasswordField();
    confPasswordField.setForeground(Color.black);
    confPasswordField.setEditable(isRoot());
    constrain(panel, confPasswordField, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 0, 5, 5, 5, 5);
    JLabel hdLabel = new JLabel("Home Directory:");
    hdLabel.setEnabled(isRoot());
    hdLabel.setForeground(Color.black);
    constrain(panel, hdLabel, 0, 4, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 5, 5, 5);
    homeDirField = new JTextField();
    homeDirField.setForeground(Color.black);
    homeDirField.setEditable(isRoot());
    constrain(panel, homeDirField, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 0, 5, 5, 5, 5);
    JLabel lsLabel = new JLabel("Login Shell:");
    lsLabel.setEnabled(isRoot());
    lsLabel.setForeground(Color.black);
    constrain(panel, lsLabel, 0, 5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 5, 5, 5);
    loginShellField = new JTextField();
    loginShellField.setForeground(Color.black);
    loginShellField.setEditable(isRoot());
    constrain(panel, loginShellField, 1, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 0, 5, 5, 5, 5);
    JLabel fillLabel = new JLabel();
    // This empty label in the last row takes weight 1,1 and absorbs spare height, so the rows
    // above stay packed at the top.
    constrain(panel, fillLabel, 0, 6, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1, 1, 5, 5, 5, 5);
    return panel;
  }

  // Account Info: account expiration and lock state
  private JPanel createAccountInfoTab() {
    JPanel panel = new JPanel(new GridBagLayout(), true);
    accountExpBox = new JCheckBox("Enable account expiration");
    // Runs on user clicks, not on setSelected, which is why the constructor calls tuneControls
    // itself.
    accountExpBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tuneControls(accountExpBox); // change controls state
      }
    });
    accountExpBox.setEnabled(isRoot());
    constrain(panel, accountExpBox, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 5, 2, 5);
    // An empty label in column 2 with weightx 1 takes spare width, so the check box stays at the
    // left edge.
    constrain(panel, new JLabel(), 2, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0, 5, 5, 2, 5);
    jLabelAccountExpired = new JLabel("Account expires (YYYY-MM-DD):");
    jLabelAccountExpired.setForeground(Color.black);
    yearExpField = new JTextField();
    yearExpField.setEditable(isRoot());
    // FlowLayout sizes children at their preferred size; an empty JTextField is very narrow, so
    // widths of 40 and 25 px are set while the default height is kept.
    yearExpField.setPreferredSize(new Dimension(40, yearExpField.getPreferredSize().height));
    monthExpField = new JTextField();
    monthExpField.setPreferredSize(new Dimension(25, monthExpField.getPreferredSize().height));
    monthExpField.setEditable(isRoot());
    dayExpField = new JTextField();
    dayExpField.setPreferredSize(new Dimension(25, dayExpField.getPreferredSize().height));
    dayExpField.setEditable(isRoot());
    JPanel jPanelExp = new JPanel(new FlowLayout(FlowLayout.LEFT));
    jPanelExp.add(jLabelAccountExpired);
    jPanelExp.add(yearExpField);
    jPanelExp.add(new JLabel("-"));
    jPanelExp.add(monthExpField);
    jPanelExp.add(new JLabel("-"));
    jPanelExp.add(dayExpField);
    // Placed in column 1 with a 20 px left inset, so the date row sits indented under the check
    // box.
    constrain(panel, jPanelExp, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 3, 20, 5, 5);
    accountLockedBox = new JCheckBox("User account is locked");
    accountLockedBox.setEnabled(isRoot());
    constrain(panel, accountLockedBox, 0, 2, 2, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 5, 5, 5);
    JLabel fillLabel = new JLabel();
    constrain(panel, fillLabel, 0, 3, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1, 1, 5, 5, 5, 5);
    return panel;
  }

  // Password Info: last password change and password expiration
  private JPanel createPasswordInfoTab() {
    // Rows go from the last-change date, to the expiration check box, to four label and field
    // pairs indented 25 px to show they depend on it.
    JPanel panel = new JPanel(new GridBagLayout(), true);
    JLabel accountExpLabel = new JLabel("User last changed password on:");
    accountExpLabel.setEnabled(isRoot());
    accountExpLabel.setForeground(Color.black);
    constrain(panel, accountExpLabel, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 5, 5, 5);
    lastPassChangeLabel = new JLabel();
    lastPassChangeLabel.setEnabled(isRoot());
    lastPassChangeLabel.setForeground(Color.black);
    constrain(panel, lastPassChangeLabel, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0, 5, 5, 5, 5);
    passExpBox = new JCheckBox("Enable password expiration");
    passExpBox.setEnabled(isRoot());
    passExpBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tuneControls(passExpBox); // change controls state
      }
    });
    constrain(panel, passExpBox, 0, 1, 3, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0, 5, 5, 5, 5);
    jLabelDaysBeforeAllowed = new JLabel("Days before change allowed:");
    jLabelDaysBeforeAllowed.setForeground(Color.black);
    constrain(panel, jLabelDaysBeforeAllowed, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 25, 5, 5);
    daysBeforeAllowedField = new JTextField();
    daysBeforeAllowedField.setForeground(Color.black);
    daysBeforeAllowedField.setEditable(isRoot()); // Should be editable if Password expiration or Password aging is enabled for account
    constrain(panel, daysBeforeAllowedField, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 0, 5, 5, 5, 5);
    jLabelDaysBeforeRequired = new JLabel("Days before change required:");
    jLabelDaysBeforeRequired.setForeground(Color.black);
    constrain(panel, jLabelDaysBeforeRequired, 0, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 25, 5, 5);
    daysBeforeRequiredField = new JTextField();
    daysBeforeRequiredField.setForeground(Color.black);
    daysBeforeRequiredField.setEditable(isRoot());
    constrain(panel, daysBeforeRequiredField, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 0, 5, 5, 5, 5);
    jLabelDaysWarnBeforeChange = new JLabel("Days warning before change:");
    jLabelDaysWarnBeforeChange.setForeground(Color.black);
    constrain(panel, jLabelDaysWarnBeforeChange, 0, 4, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 25, 5, 5);
    daysWarnBeforeChField = new JTextField();
    daysWarnBeforeChField.setForeground(Color.black);
    daysWarnBeforeChField.setEditable(isRoot());
    constrain(panel, daysWarnBeforeChField, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 0, 5, 5, 5, 5);
    jLabelDaysBeforeInactive = new JLabel("Days before account inactive:");
    jLabelDaysBeforeInactive.setForeground(Color.black);
    constrain(panel, jLabelDaysBeforeInactive, 0, 5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 25, 5, 5);
    daysBeforeAccInactiveField = new JTextField();
    daysBeforeAccInactiveField.setForeground(Color.black);
    daysBeforeAccInactiveField.setEditable(isRoot());
    constrain(panel, daysBeforeAccInactiveField, 1, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 0, 5, 5, 5, 5);
    return panel;
  }

  /**
   * Builds the list and combo box from one array of ten placeholder check boxes; the constructor
   * swaps both for real group data.
   */
  private JPanel createGroupsTab() {
    JPanel panel = new JPanel(new GridBagLayout(), true);
    JLabel iLabel = new JLabel("Select the groups that the user will be a member of:");
    iLabel.setEnabled(isRoot());
    iLabel.setForeground(Color.black);
    constrain(panel, iLabel, 0, 0, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0, 5, 5, 5, 5);
    Object[] objects = new Object[10];
    for (int i = 0; i < objects.length; i++) {
      objects[i] = new JCheckBox("Group #" + i);
    }
    groupsSelectionList = new CheckBoxList(objects);
    groupsSelectionList.setCellRenderer(new ListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Returns the list element itself as the painted component, so each element must be a
        // Component, here a JCheckBox.
        JComponent renderer = (JComponent) value;
        // Only the background follows the row selection; the box's check mark shows group
        // membership.
        renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        // Enable or Disable property depending on system specific constraints
        if (isRoot()) {
          renderer.setEnabled(true);
        }
        else {
          renderer.setEnabled(false);
        }
        return renderer;
      }
    });
    groupsSelectionList.setEnabled(isRoot());
    // The list sits in a scroll pane with weight 1,1, so it takes all the tab's spare space above
    // the primary-group row.
    constrain(panel, new JScrollPane(groupsSelectionList), 0, 1, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.WEST, 1, 1, 5, 5, 5, 5);
    JLabel pgLabel = new JLabel("Primary Group:");
    pgLabel.setForeground(Color.black);
    pgLabel.setEnabled(isRoot());
    constrain(panel, pgLabel, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 5, 5, 5);
    primaryGroupBox = new JComboBox(objects);
    primaryGroupBox.setEnabled(isRoot());
    constrain(panel, primaryGroupBox, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 0, 5, 5, 5, 5);
    return panel;
  }

  private boolean isRoot() {
    return root;
  }

  private static void constrain(Container container, Component component, int gridX, int gridY, int gridWidth,
      int gridheight, int fill, int anchor, double weightx, double weighty, int insetTop, int insetLeft,
      int insetBottom, int insetRight) {
    // The four insets are taken in the order top, left, bottom, right.
    Insets insets = new Insets(insetTop, insetLeft, insetBottom, insetRight);
    // GridBagConstraints takes weights before anchor and fill, and anchor before fill, unlike this
    // method's parameters; internal padding is 0.
    GridBagConstraints gbc = new GridBagConstraints(gridX, gridY, gridWidth, gridheight, weightx, weighty, anchor, fill, insets, 0, 0);
    LayoutManager lm = container.getLayout();
    ((GridBagLayout) lm).setConstraints(component, gbc);
    container.add(component);
  }

  /**
   * Two features of this list are to support keyboard and mouse selection for check boxes.
   */
  private static class CheckBoxList extends JList
  {
    /**
     * This var stores selected value before mousePRESSED event to check if selection is occurs on selected list item.
     */
    private Object prevSelected;

    /**
     * The only one constructor of the class.
     * @param userList User list with checkboxes.
     */
    CheckBoxList(Object userList[ ])
    {
      // Uses JList's array constructor; the dialog later swaps in its own model with setModel.
      super(userList);
    }

    /**
     * To support check box (un)assigning by space repressing.
     * @param e Event
     */
    protected void processKeyEvent(KeyEvent e)
    {
      // The superclass runs first, so arrow keys have already moved the selection before the
      // selected box is read.
      super.processKeyEvent(e);
      JCheckBox j = (JCheckBox)getSelectedValue();
      if (j == null) return;
      // Only the KEY_PRESSED event for space toggles, so the matching release does not flip the
      // box back.
      if ( (e.getKeyCode() == KeyEvent.VK_SPACE) && (e.getID() == KeyEvent.KEY_PRESSED) )
      {
        // Toggling fires the check box's item listener, so the dialog's primary-group list updates
        // as well.
        j.setSelected( !j.isSelected() );
        repaint();
      }
    }

    /**
     * To support check box (un)assigning by mouse clicks.
     * @param e Event
     */
    protected void processMouseEvent(MouseEvent e)
    {
      // A click toggles a box only when its row was already selected before the press. The first
      // click on a row selects it, and a later click on the same row flips the box.
      int id = e.getID();
      switch (id)
      {
        case MouseEvent.MOUSE_PRESSED:
          // Read before the superclass handles the press, because that handling can change the
          // selection.
          prevSelected = getSelectedValue();
          super.processMouseEvent(e);
          break;

        case MouseEvent.MOUSE_CLICKED:
          super.processMouseEvent(e);
          // Compares by reference, because the list's elements are the check box objects
          // themselves.
          boolean sameItemSelected = (prevSelected != null) && (prevSelected == getSelectedValue());
          boolean selected = MouseEvent.MOUSE_CLICKED == e.getID();
          if (sameItemSelected && selected)
          {
            // The y test makes only clicks that land inside the selected row's cell toggle it.
            Rectangle bounds = getCellBounds(getSelectedIndex(), getSelectedIndex());
            if (e.getY() >= bounds.y && e.getY() < bounds.y + bounds.height)
            {
              JCheckBox j = (JCheckBox)getSelectedValue();
              j.setSelected( !j.isSelected() );
              repaint();
            }
          }
          break;
        default:
          super.processMouseEvent(e);
          break;
      }
    }
  }
}
