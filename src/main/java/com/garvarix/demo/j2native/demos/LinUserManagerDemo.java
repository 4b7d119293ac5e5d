/*
 * Shows the host's user and group accounts as two sortable, read-only tables on separate tabs,
 * with one prefix-filter field shared by both tabs. init loads account data through InfoProvider
 * and refreshes the UserManager and GroupManager singletons, but only on Unix or SunOS hosts.
 * getDemoPanel must run before demoWillBecomeVisible, because it creates the filter field, tab
 * pane and tables that demoWillBecomeVisible enables and refills. A double-click on a row, or
 * Enter on a selected row, reads the numeric id from model column 1 and opens a properties dialog
 * for that account. Separate description and source panels show fixed HTML text, and the source
 * panel's link opens a local API reference page in the browser.
 */
package com.garvarix.demo.j2native.demos;

import com.garvarix.asc.hyperlink.HyperlinkUtil;
import com.garvarix.asc.table.SortedTableHeaderMouseListener;
import com.garvarix.asc.table.SortedTableHeaderRenderer;
import com.garvarix.asc.table.SortedTableModel;
import com.garvarix.demo.j2native.DemoableAdapter;
import com.garvarix.demo.j2native.Util;
import com.garvarix.demo.j2native.linux.usermanager.GroupManager;
import com.garvarix.demo.j2native.linux.usermanager.UserManager;
import com.garvarix.demo.j2native.linux.usermanager.info.GroupInfo;
import com.garvarix.demo.j2native.linux.usermanager.info.UIGroupPropertiesDialog;
import com.garvarix.demo.j2native.linux.usermanager.info.UIUserPropertiesDialog;
import com.garvarix.demo.j2native.linux.usermanager.info.UserInfo;
import com.garvarix.demo.j2native.linux.usermanager.j2n.InfoProvider;
import com.garvarix.demo.j2native.tools.SysInfoUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The description and source panels are built once and cached, but getDemoPanel builds a new panel
 * on every call and reassigns the shared widget fields each time.
 */
public class LinUserManagerDemo extends DemoableAdapter {

    public static final String CONSTRAINT_LIN_USER_MANAGER = "LinUserManager";

    /**
     * Used both as the caption returned by getCaption and as the titled-border text of the demo
     * panel.
     */
    public static final String CAPTION_LIN_USER_MANAGER = "User manager";

    /**
     * Shown by a JLabel in getDescriptionPanel; Swing renders label text as HTML because it starts
     * with "<html>".
     */
    public static final String INTRO_LIN_USER_MANAGER = "<html>" +
        "<head><style type='text/css'>a { color : #D60000; }body { font-family : Verdana; font-size : 10px;}</style></head>" +
        "<body>" +
            "<p align=left color=black>" +
                "User info reflects information about system users. " +
                "To do that the program chooses data from <i>/etc/passwd</i> and " +
                "<i>/etc/shadow</i> files using system API. (NOTE: program works in Read-Only mode. No changes will be made " +
                "under any circumstances.)" +
            "</p>" +
        "</body>" +
    "</html>";

    /**
     * Used both as the href of the anchor in SRC_LIN_USER_MANAGER and as the value the hyperlink
     * listener compares with getDescription, so the two must stay equal for the link to work.
     */
    public static final String URL_API_REFERENCE = "viewer.html";

    /**
     * Relative path, resolved against the process's working directory when the link is activated.
     */
    public static final String API_REFERENCE_PATH = "demo-resources/api-reference/mansec.html";

    /**
     * Displayed read-only in the JEditorPane of getSrcPanel; its only anchor points at
     * URL_API_REFERENCE.
     */
    public static final String SRC_LIN_USER_MANAGER = "<html>" +
        "<head><style type='text/css'>a { color : #D60000; }body { font-family : Verdana; font-size : 10px;}</style></head>" +
        "<body>" +
            "<p align=left color=black>If we address to man pages we will find out that to receive the information on " +
                "users of system it is necessary to use getspwd() function. This function fills spwd structure with the information " +
                "necessary for us. Lets define spwd structure in terms of J2Native:" +
                "<br><pre>" +
                "public class Spwd extends Structure {\n" +
                "    public AnsiString sp_namp;   /* Login name.  */\n" +
                "    public AnsiString sp_pwdp;   /* Encrypted password. */\n" +
	        "    public Int64 sp_lstchg;      /* Date of last change. */\n" +
	        "    public Int64 sp_min;         /* Minimum number of days between changes. */\n" +
	        "    public Int64 sp_max;         /* Maximum number of days between changes. */\n" +
	        "    public Int64 sp_warn;        /* Number of days to warn user to change the password. */\n" +
	        "    public Int64 sp_inact;       /* Number of days the account may be inactive. */\n" +
	        "    public Int64 sp_expire;      /* Number of days since 1970-01-01 until account expires. */\n" +
	        "    public UInt32 sp_flag;       /* Reserved.  */\n" +
                "\n" +
                "    public Spwd(){\n" +
                "        sp_namp = new AnsiString();\n" +
                "        sp_pwdp = new AnsiString();\n" +
                "        sp_lstchg = new Int64();\n" +
                "        sp_min = new Int64();\n" +
                "        sp_max = new Int64();\n" +
                "        sp_warn = new Int64();\n" +
                "        sp_inact = new Int64();\n" +
                "        sp_expire = new Int64();\n" +
                "        sp_flag = new UInt32();\n" +
                "        initialize(new Argument[]{new Pointer(sp_namp), new Pointer(sp_pwdp), sp_lstchg, sp_min,\n" +
                "                sp_max, sp_warn, sp_inact, sp_expire, sp_flag});\n" +
                "    }\n" +
                "}" +
                "</pre>" +
                "<br>As you may notice creation of structure in Java differs a little from definition of similar structure in " +
                "C/C++. Thus coding process is simplified repeatedly." +
                "<br>And now lets call getspent() function. Below the typical variant of its usage is presented:" +
                "<br>" +
                "<pre>" +
                "   Library kernel = new Library(\"libc.so\");             /* load libc.so library */\n" +
                "   Function getspent = kernel.getFunction(\"getspent\");  /* locate getspent function */\n" +
                "   Function setspent = kernel.getFunction(\"setspent\");  /* locate setspent function */\n" +
                "   Function endspent = kernel.getFunction(\"endspent\");  /* locate endspent function */\n" +
                "   Spwd spwd = new Spwd();                                /* create Spwd structure */\n" +
                "   Pointer spwdPtr = new Pointer(spwd);                   /* create and initialize pointer to Spwd structure */\n" +
                "   setspent.invoke(null);                                 /* resets the enumeration to the  beginning  of the set of shadow password entries */\n" +
                "   getspent.invoke(spwdPtr);                              /* obtain pointer to the first entry */\n" +
                "   if (!spwdPtr.isNull()){                                /* check if retrieval is successive */\n" +
                "      System.out.println(\"User name: \" + spwd.sp_namp); /* prints user name */\n" +
                "   }\n" +
                "   endspent.invoke(null);                                 /* indicates that no more further shadow password retrieval operations will be done */" +
                "</pre>" +
                "<br>If you require complete information of functions and structures we used, refer man pages." +
                "<p align=right color=black><a href=" + URL_API_REFERENCE + ">View API Reference (in browser)</a></p>" +
            "</p>" +
        "</body>" +
    "</html>";

    private JPanel jPanelOptions = null;
    /**
     * Created on the first call to the matching getter and returned unchanged afterwards.
     */
    private JPanel jPanelDesc = null;
    private JPanel jPanelSrc = null;

    /**
     * The label and field serve both tabs; the tab listener swaps the label text and restores each
     * tab's saved filter into the field.
     */
    private JLabel jLabelFilter;
    private JTextField jTextFieldFilter;
    JTable jTableUsers;
    /**
     * Holds the raw user rows; it is wrapped by a SortedTableModel, and refreshUsers clears and
     * refills it.
     */
    private DefaultTableModel usersTableModel;
    JTable jTableGroups;
    private DefaultTableModel groupsTableModel;
    private JTabbedPane jTabbedPaneUserGroup;
    /**
     * Last filter applied on each tab, written back into the field when that tab is selected
     * again; "" means no filter, and both are null until the first edit of the field.
     */
    private String usersFilterString;
    private String groupsFilterString;

    public String getID() {
        return CONSTRAINT_LIN_USER_MANAGER;
    }

    public String getCaption() {
        return CAPTION_LIN_USER_MANAGER;
    }

    public Vector getContentDescriptions() {
        return null;
    }

    public int getState() {
        return STATE_NONE;
    }

    /**
     * Places the filter label and field on row 0 and the scrolled tab pane on row 1. Each call
     * creates fresh widgets and overwrites the fields, so later calls act on the most recently
     * built panel.
     */
    public JPanel getDemoPanel() {
        JPanel jPanelContents = new JPanel(new GridBagLayout()){
            public void paint(Graphics g){
                super.paint(g);
                // On a host that is neither Unix nor SunOS, the message is drawn after super.paint
                // so it lies over the children. It is centred horizontally, e.g. a 600 px wide
                // panel and 300 px wide text give x = 150, and the computed y is used as the text
                // baseline.
                if (!(SysInfoUtil.isUnix() || SysInfoUtil.isSunOS())){
                    Font f = g.getFont().deriveFont(Font.BOLD, 20f);
                    String message = "To view this demo run it under unix";
                    FontMetrics fm = getFontMetrics(f);
                    g.setFont(f);
                    g.setColor(Color.black);
                    g.drawString(message, (getWidth()-fm.stringWidth(message))/2, (getHeight() - fm.getHeight())/2);
                }
            }
        };
        TitledBorder tb = BorderFactory.createTitledBorder(CAPTION_LIN_USER_MANAGER);
        tb.setTitleColor(Color.black);
        jPanelContents.setBorder(tb);

        jLabelFilter = new JLabel("User search filter:");
        jLabelFilter.setForeground(Color.black);
        jTextFieldFilter = new JTextField();
        jTextFieldFilter.setForeground(Color.black);
        // Any change to the document, whether typed or caused by setText in the tab listener,
        // reapplies the filter to whichever tab is selected.
        jTextFieldFilter.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                processFilterInput();
            }

            public void insertUpdate(DocumentEvent e) {
                processFilterInput();
            }

            public void removeUpdate(DocumentEvent e) {
                processFilterInput();
            }
        });
        // Fixing preferred, minimum and maximum width at 130 px keeps the field from shifting when
        // the label switches between the user and group captions.
        jLabelFilter.setPreferredSize(new Dimension(130, jLabelFilter.getPreferredSize().height));
        jLabelFilter.setMinimumSize(new Dimension(130, jLabelFilter.getPreferredSize().height));
        jLabelFilter.setMaximumSize(new Dimension(130, jLabelFilter.getPreferredSize().height));

        Util.constrain(jPanelContents, jLabelFilter, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.NORTHWEST, 0, 0.0, 5, 5, 5, 5);
        Util.constrain(jPanelContents, jTextFieldFilter, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.NORTHWEST, 1.0, 0.0, 5, 5, 5, 5);

        jTabbedPaneUserGroup = new JTabbedPane(SwingConstants.TOP);
        JPanel jPanelUsers = createUsersTab(), jPanelGroups = createGroupsTab();
        jTabbedPaneUserGroup.addTab("Users", jPanelUsers);
        jTabbedPaneUserGroup.addTab("Groups", jPanelGroups);
        // setText replaces the field's contents, which fires document events, so
        // processFilterInput runs again for the newly selected tab and refilters its table with
        // the restored string.
        jTabbedPaneUserGroup.addChangeListener(new ChangeListener(){

            public void stateChanged(ChangeEvent e) {
                // Index 0 is Users and 1 is Groups, matching the order of addTab above.
                switch (jTabbedPaneUserGroup.getSelectedIndex()){
                    case 0:
                        jLabelFilter.setText("User search filter:");
                        jTextFieldFilter.setText(usersFilterString);
                        break;
                    case 1:
                        jLabelFilter.setText("Group search filter:");
                        jTextFieldFilter.setText(groupsFilterString);
                        break;
                }
            }

        });
        Util.constrain(jPanelContents, new JScrollPane(jTabbedPaneUserGroup), 0, 1, 3, 1, GridBagConstraints.BOTH,
                GridBagConstraints.NORTHWEST, 1.0, 1.0, 0, 5, 0, 5);
        return jPanelContents;
    }

    public JPanel getOptionPanel() {
        if (jPanelOptions != null) return jPanelOptions;
        return null;
    }

    /**
     * Built on the first call and cached; the intro label sits at grid row 1 with glue below it at
     * row 2.
     */
    public JPanel getDescriptionPanel() {
        if (jPanelDesc != null) return jPanelDesc;
        jPanelDesc = new JPanel(new GridBagLayout());

        Util.constrain(jPanelDesc, new JLabel(INTRO_LIN_USER_MANAGER), 0, 1, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1.0, 1.0,
                5, 5, 5, 5);
        Util.constrain(jPanelDesc, Box.createGlue(), 0, 2, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.NORTHWEST, 1.0, 1.0, 0, 0, 0, 0);
        return jPanelDesc;
    }

    /**
     * Built on the first call and cached. The editor is made non-editable because JEditorPane
     * fires hyperlink events only when it is not editable, so the listener below would never run
     * otherwise.
     */
    public JPanel getSrcPanel() {
        if (jPanelSrc != null) return jPanelSrc;
        jPanelSrc = new JPanel(new GridBagLayout());
        jPanelSrc.setBorder(BorderFactory.createTitledBorder("Linux/Solaris: Unix Manual Page for getspent"));
        JEditorPane jEditorPane = new JEditorPane("text/html", SRC_LIN_USER_MANAGER);
        jEditorPane.setEditable(false);
        // Moving the caret to 0 keeps the scroll pane at the top of the text.
        jEditorPane.setCaretPosition(0);
        jEditorPane.setBackground(jPanelSrc.getBackground());
        jEditorPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only a click (ACTIVATED) on the API reference link is handled; hover enter and
                // exit events, and any other href, are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED &&
                        URL_API_REFERENCE.equals(e.getDescription())) {
                    try {
                        String url;
                        try {
                            // getCanonicalFile turns the relative API_REFERENCE_PATH into an
                            // absolute path, so the browser receives a complete file URI.
                            url = new File(API_REFERENCE_PATH).getCanonicalFile().toURI().toString();
                        } catch (NoSuchMethodError err) {
                            // File.toURI is unavailable, build the URI from the URL instead
                            url = new File(API_REFERENCE_PATH).getCanonicalFile().toURL().toString();
                            url = convertURL2URI(url);
                        }
                        HyperlinkUtil.openInternetBrowser(url);
                    } catch (Exception e1) {

                    }
                }
            }
        });
        Util.constrain(jPanelSrc, new JScrollPane(jEditorPane), 0, 1, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0,
                5, 5, 5, 5);
        return jPanelSrc;
    }

    /**
     * Account data is loaded only on Unix or SunOS: InfoProvider.loadInfos runs first, then groups
     * are refreshed, then users. On other hosts nothing is loaded, and the demo panel paints a
     * notice instead.
     */
    public void init(Component parentFrame) {
        super.init(parentFrame);
        if (SysInfoUtil.isUnix() || SysInfoUtil.isSunOS()) {
            InfoProvider.getInfoProvider().loadInfos();

            GroupManager.getInstance().refresh();
            UserManager.getInstance().refresh();
        }
    }

    /**
     * Needs getDemoPanel to have run first, because it dereferences the filter widgets, both
     * tables and the tab pane; otherwise these calls throw NullPointerException. All of these
     * widgets are disabled on non-Unix hosts, and then both tables are reloaded without a filter.
     */
    public void demoWillBecomeVisible() {
        boolean unixLike = SysInfoUtil.isUnix() || SysInfoUtil.isSunOS();

        jLabelFilter.setEnabled(unixLike);
        jTextFieldFilter.setEnabled(unixLike);

        jTableUsers.setEnabled(unixLike);
        jTableUsers.getTableHeader().setEnabled(unixLike);

        jTableGroups.setEnabled(unixLike);
        jTableGroups.getTableHeader().setEnabled(unixLike);

        jTabbedPaneUserGroup.setEnabled(unixLike);

        refresh();
    }

    /**
     * Filters only the selected tab. Empty or whitespace-only text saves "" and passes null, so
     * every row is shown; other text is trimmed, saved and used, e.g. "  ro " becomes "ro".
     */
    private void processFilterInput() {
        switch (jTabbedPaneUserGroup.getSelectedIndex()) {
            case 0:
                if (jTextFieldFilter.getText() == null || "".equals(jTextFieldFilter.getText().trim())) {
                    usersFilterString = "";
                    refreshUsers(null);
                } else {
                    usersFilterString = jTextFieldFilter.getText().trim();
                    refreshUsers(usersFilterString);
                }
                break;
            case 1:
                if (jTextFieldFilter.getText() == null || "".equals(jTextFieldFilter.getText().trim())) {
                    groupsFilterString = "";
                    refreshGroups(null);
                } else {
                    groupsFilterString = jTextFieldFilter.getText().trim();
                    refreshGroups(groupsFilterString);
                }
                break;
        }
    }

    /**
     * An id that UserManager does not know opens nothing. parentFrame, set by init, must be a
     * Frame or null, otherwise the cast throws ClassCastException. Each call creates a new dialog,
     * and DISPOSE_ON_CLOSE releases it when it is closed.
     */
    public void showUserPropertiesDialog(int userId) {
        UserInfo ui = UserManager.getInstance().getUserInfo(userId);
        if (ui != null) {
            UIUserPropertiesDialog uiupd =
                    new UIUserPropertiesDialog((Frame) parentFrame, ui, isRoot());
            uiupd.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            uiupd.setVisible(true);
        }
    }

    /**
     * Same flow as showUserPropertiesDialog, using GroupManager and the group dialog.
     */
    public void showGroupPropertiesDialog(int groupId) {
        GroupInfo gi = GroupManager.getInstance().getGroupInfo(groupId);
        if (gi != null) {
            UIGroupPropertiesDialog uigpd =
                    new UIGroupPropertiesDialog((Frame) parentFrame, gi, isRoot());
            uigpd.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            uigpd.setVisible(true);
        }
    }

    /**
     * Passing "" has the same effect as null, since every name starts with the empty string, so
     * both tables list every entry.
     */
    public void refresh(){
        refreshUsers("");
        refreshGroups("");
    }

    /**
     * Rebuilds the user rows from scratch. Rows are removed from the last index down so that each
     * index is still valid when it is removed. The filter is a case-sensitive prefix match on the
     * user name: "ro" keeps "root" but drops "proxy" and "Root".
     */
    private void refreshUsers(String filter){
        for (int i = usersTableModel.getRowCount() - 1; i >= 0; i--)
            usersTableModel.removeRow(i);
        UserInfo [] uis = UserManager.getInstance().getUserInfos();
        for (int i = 0; i < uis.length; i++) {
            UserInfo ui = uis[i];
            if (filter != null){
                if (!ui.getUserName().startsWith(filter)) {
                    continue;
                }
            }
            // The array size is the table's column count (six), and the indices below follow the
            // column order given in createUsersTable.
            Object []rowData = new Object[jTableUsers.getColumnCount()];
            rowData[0] = ui.getUserName();
            // Stored as an Integer; the key and mouse handlers later read column 1 back through
            // toString and parseInt to find the id for the dialog.
            rowData[1] = new Integer(ui.getId());
            // The primary group name is looked up by group id; an id with no matching group shows
            // the name of GroupInfo.UNKNOWN_GROUP.
            GroupInfo gi = GroupManager.getInstance().getGroupInfo(ui.getGroupId());
            if (gi != null)
                rowData[2] = gi.getGroupName();
            else
                rowData[2] = GroupInfo.UNKNOWN_GROUP.getGroupName();

            rowData[3] = ui.getRealName();
            rowData[4] = ui.getShellPrg();
            rowData[5] = ui.getHomeDir();
            usersTableModel.addRow(rowData);
        }
    }

    /**
     * Same scheme as refreshUsers: clear from the end, then add each group whose name starts with
     * the filter, case-sensitively.
     */
    private void refreshGroups(String filter){
        for (int i = groupsTableModel.getRowCount() - 1; i >=0 ; i--)
            groupsTableModel.removeRow(i);
        GroupInfo[] gis = GroupManager.getInstance().getGroupInfos();
        for (int i = 0; i < gis.length; i++) {
            GroupInfo groupInfo = gis[i];
            if (filter != null){
                if (!groupInfo.getGroupName().startsWith(filter)) {
                    continue;
                }
            }
            // Three slots, matching the columns Group Name, Group ID and Group Members.
            Object []rowData = new Object[jTableGroups.getColumnCount()];
            rowData[0] = groupInfo.getGroupName();
            rowData[1] = new Integer(groupInfo.getId());
            StringBuffer groupMembers = new StringBuffer();
            List groupMembersList = groupInfo.getGroupMembers();
            // Members are joined from the last list entry to the first, with ", " between them and
            // none after the final one: a list [x, y, z] gives "z, y, x", and an empty list gives
            // "".
            for (int j = groupMembersList.size() - 1; j >= 0 ; j--) {
                String s = groupMembersList.get(j).toString();
                groupMembers.append(s);
                if (j != 0)
                    groupMembers.append(", ");
            }
            rowData[2] = groupMembers.toString();
            groupsTableModel.addRow(rowData);    
        }
    }

    /**
     * The table sits in a scroll pane that shows either scroll bar only when needed, and the pane
     * fills the tab.
     */
    private JPanel createUsersTab() {
        JPanel jPanel = new JPanel(new BorderLayout());
        jTableUsers = createUsersTable();
        JScrollPane jScrollPane = new JScrollPane(jTableUsers,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jPanel.add(jScrollPane, BorderLayout.CENTER);
        return jPanel;
    }

    private JPanel createGroupsTab() {
        JPanel jPanel = new JPanel(new BorderLayout());
        jTableGroups = createGroupsTable();
        JScrollPane jScrollPane = new JScrollPane(jTableGroups,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jPanel.add(jScrollPane, BorderLayout.CENTER);
        return jPanel;
    }

    /**
     * A read-only DefaultTableModel holds the rows, a SortedTableModel wraps it, and the header's
     * sorting mouse listener and renderer both share that sorted model. Single selection means
     * getSelectedRow names the one row that Enter acts on.
     */
    private JTable createUsersTable(){
        String[] columnNames = {"User Name", "User ID", "Primary Group", "Full name", "Login Shell", "Home Directory"};
        usersTableModel = new ReadOnlyTableModel(columnNames, 0);
        SortedTableModel stm = new SortedTableModel(usersTableModel);
        JTable table = new UsersTable(stm);

        table.getTableHeader().addMouseListener(new SortedTableHeaderMouseListener(table, stm));
        table.getTableHeader().setDefaultRenderer(new SortedTableHeaderRenderer(table, stm));

        // Auto-resize is off while the minimum widths are set, then switched to resizing only the
        // last column, which is the mode the table keeps.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.getColumnModel().getColumn(0).setMinWidth(100);
        table.getColumnModel().getColumn(1).setMinWidth(100);
        table.getColumnModel().getColumn(2).setMinWidth(120);
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // Double-clicks are handled by UsersTableMouseListener, and Enter by
        // UsersTable.processKeyEvent.
        table.addMouseListener(new UsersTableMouseListener());

        return table;
    }

    /**
     * Built the same way as the users table, with three columns and a wider minimum width for the
     * member list.
     */
    private JTable createGroupsTable() {
        String[] columnNames = {"Group Name", "Group ID", "Group Members"};
        groupsTableModel = new ReadOnlyTableModel(columnNames, 0);
        SortedTableModel stm = new SortedTableModel(groupsTableModel);
        JTable table = new GroupsTable(stm);

        table.getTableHeader().addMouseListener(new SortedTableHeaderMouseListener(table, stm));
        table.getTableHeader().setDefaultRenderer(new SortedTableHeaderRenderer(table, stm));

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.getColumnModel().getColumn(0).setMinWidth(100);
        table.getColumnModel().getColumn(1).setMinWidth(100);
        table.getColumnModel().getColumn(2).setMinWidth(200);
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // On a double-click, rowAtPoint returns -1 for a point below the last row, and then
        // nothing happens. Otherwise the group id is parsed from column 1 of the table's model; if
        // that fails, the stack trace is printed and no dialog opens.
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    int row = jTableGroups.rowAtPoint(e.getPoint());
                    if (row != -1) {
                        int gid;
                        try {
                            gid = Integer.parseInt((jTableGroups.getModel().getValueAt(row, 1)).toString());
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                            return;
                        }
                        showGroupPropertiesDialog(gid);
                    }
                }
            }
        });
        return table;
    }

     /**
     * isRoot method returns is super user mode enabled
     */
    public boolean isRoot() {
        // Fixed to false, so both properties dialogs are always created with false.
        return false;
    }

    /**
     * Every cell reports non-editable, so a double-click reaches the mouse listeners instead of
     * starting an edit, and rows change only through the refresh methods.
     */
    private static class ReadOnlyTableModel extends DefaultTableModel {

        ReadOnlyTableModel(Object[] columnNames, int rowCount) {
            super(columnNames, rowCount);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }

    /**
     * Its methods use the outer jTableUsers field rather than this instance, which works only
     * after createUsersTable's result has been assigned to that field.
     */
    private class UsersTable extends JTable {

        /**
         * Background for even rows (0, 2, ...); nonParityColor is used for odd rows.
         */
        private Color parityColor = new Color(206, 255, 206);
        private Color nonParityColor = new Color(228, 230, 228);

        UsersTable(TableModel model) {
            super(model);
        }

        /**
         * Asks the renderer for its component for this cell and sets the stripe colour on rows
         * that are not selected, so selected rows keep the renderer's selection colours. The
         * renderer itself is returned, and the table then uses it to paint the cell.
         */
        public TableCellRenderer getCellRenderer(int row, int column) {
            TableCellRenderer tcr = super.getCellRenderer(row, column);
            Component c = tcr.getTableCellRendererComponent(
                    jTableUsers, jTableUsers.getValueAt(row, column), jTableUsers.isCellSelected(row, column), false, row, column);

            if(!jTableUsers.isRowSelected(row)) {
                if(row % 2 == 0)
                    c.setBackground(parityColor);
                else
                    c.setBackground(nonParityColor);
            }
            return tcr;
        }

        /**
         * Only the press of Enter is handled here; Enter's release and all other keys go to
         * JTable's normal handling. When a row is selected, its user dialog opens and the event is
         * consumed; when no row is selected, the event is neither consumed nor passed on.
         */
        protected void processKeyEvent(KeyEvent e) {
            if(KeyEvent.VK_ENTER == e.getKeyCode() && e.getID() == KeyEvent.KEY_PRESSED) {
                int row = jTableUsers.getSelectedRow();
                if(row != -1) {
                    int uid = -1;
                    try {
                        // Reads column 1 of the table's model, the Integer id stored by
                        // refreshUsers; a value that does not parse prints a stack trace and opens
                        // no dialog.
                        uid = Integer.parseInt(jTableUsers.getModel().getValueAt(row, 1).toString());
                    } catch(NumberFormatException ex) {
                        ex.printStackTrace();
                        return;
                    }
                    showUserPropertiesDialog(uid);
                    e.consume();
                }
            } else {
                super.processKeyEvent(e);
            }
        }
    }

    private class UsersTableMouseListener extends MouseAdapter {

        /**
         * Opens the user dialog on a double-click over a row; a click below the last row gives -1
         * from rowAtPoint and is ignored.
         */
        public void mouseClicked(MouseEvent e) {
            if(e.getClickCount() == 2) {
                int row = jTableUsers.rowAtPoint(e.getPoint());
                if(row != -1) {
                    int uid = -1;
                    try {
                        uid = Integer.parseInt(jTableUsers.getModel().getValueAt(row, 1).toString());
                    } catch(NumberFormatException ex) {
                        ex.printStackTrace();
                        return;
                    }
                    showUserPropertiesDialog(uid);
                }
            }
        }
    }

    /**
     * Mirrors UsersTable for groups, with the same stripe colours and Enter handling but showing
     * group dialogs.
     */
    private class GroupsTable extends JTable {

        private Color parityColor = new Color(206, 255, 206);
        private Color nonParityColor = new Color(228, 230, 228);

        GroupsTable(TableModel model) {
            super(model);
        }

        /**
         * Even rows get parityColor and odd rows nonParityColor, unless the row is selected; the
         * renderer itself is returned.
         */
        public TableCellRenderer getCellRenderer(int row, int column) {
            TableCellRenderer tcr = super.getCellRenderer(row, column);
            Component c = tcr.getTableCellRendererComponent(
                    jTableGroups, jTableGroups.getValueAt(row, column), jTableGroups.isCellSelected(row, column), false, row, column);

            if(!jTableGroups.isRowSelected(row)) {
                if(row % 2 == 0)
                    c.setBackground(parityColor);
                else
                    c.setBackground(nonParityColor);
            }
            return tcr;
        }

        /**
         * A pressed Enter with a selected row opens the group dialog and consumes the event; other
         * keys and Enter's release go to JTable.
         */
        protected void processKeyEvent(KeyEvent e) {
            if(KeyEvent.VK_ENTER == e.getKeyCode() && e.getID() == KeyEvent.KEY_PRESSED) {
                int row = jTableGroups.getSelectedRow();
                if(row != -1) {
                    int gid = -1;
                    try {
                        gid = Integer.parseInt(jTableGroups.getModel().getValueAt(row, 1).toString());
                    } catch(NumberFormatException ex) {
                        ex.printStackTrace();
                        return;
                    }
                    showGroupPropertiesDialog(gid);
                    e.consume();
                }
            } else {
                super.processKeyEvent(e);
            }
        }
    }
}
