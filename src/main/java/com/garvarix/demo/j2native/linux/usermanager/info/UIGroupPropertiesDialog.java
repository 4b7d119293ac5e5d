package com.garvarix.demo.j2native.linux.usermanager.info;

import com.garvarix.demo.j2native.linux.usermanager.UserManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Modal dialog showing a group's name, id and members: every system user is a check box, ticked
 * when the user is a member. The fields, boxes and Ok are enabled only with root permissions.
 */
public class UIGroupPropertiesDialog extends JDialog {

  public UIGroupPropertiesDialog(Frame parentFrame, GroupInfo groupInfo, boolean rootPermissions) {
    // Modal, so setVisible(true) blocks the caller until Ok or Cancel disposes the dialog.
    super(parentFrame, "Group Properties: <" + groupInfo.getIdent() + '>', true);
    // Two rows of label and field, with 5 pixel gaps.
    JPanel fieldsPanel = new JPanel(new GridLayout(2, 2, 5, 5));
    JTextField nameField = new JTextField(groupInfo.getGroupName());
    nameField.setEditable(rootPermissions);
    JTextField idField = new JTextField(String.valueOf(groupInfo.getId()));
    idField.setEditable(rootPermissions);
    fieldsPanel.add(new JLabel("Group Name:"));
    fieldsPanel.add(nameField);
    fieldsPanel.add(new JLabel("Group ID:"));
    fieldsPanel.add(idField);
    // Users sorted by name, each ticked when the group's member list holds its name
    UserInfo[] users = UserManager.getInstance().getUserInfos();
    Arrays.sort(users, new Comparator() {
      public int compare(Object u1, Object u2) {
        // String.compareTo is case sensitive, so names starting in upper case sort before all
        // lower case names.
        return ((UserInfo) u1).getUserName().compareTo(((UserInfo) u2).getUserName());
      }
    });
    // Zero rows means a single column that grows to one row per user.
    JPanel membersPanel = new JPanel(new GridLayout(0, 1));
    for (int i = 0; i < users.length; i++) {
      String userName = users[i].getUserName();
      // Membership is an exact match on the user name; a member name with no matching user gets no
      // box.
      JCheckBox chBox = new JCheckBox(userName, groupInfo.getGroupMembers().contains(userName));
      chBox.setEnabled(rootPermissions);
      membersPanel.add(chBox);
    }
    JScrollPane membersPane = new JScrollPane(membersPanel);
    membersPane.setBorder(BorderFactory.createTitledBorder("Group Members"));
    // Each arrow click or wheel step moves the list 16 pixels.
    membersPane.getVerticalScrollBar().setUnitIncrement(16);
    // Ok and Cancel both only dispose the dialog.
    ActionListener closer = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    };
    JButton okBtn = new JButton("Ok");
    okBtn.setEnabled(rootPermissions);
    okBtn.addActionListener(closer);
    JButton cancelBtn = new JButton("Cancel");
    cancelBtn.addActionListener(closer);
    JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonsPanel.add(okBtn);
    buttonsPanel.add(cancelBtn);
    JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    mainPanel.add(fieldsPanel, BorderLayout.NORTH);
    mainPanel.add(membersPane, BorderLayout.CENTER);
    mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
    setContentPane(mainPanel);
    setSize(410, 300);
    // Passing null centres the dialog on the screen, not on parentFrame.
    setLocationRelativeTo(null);
  }
}
