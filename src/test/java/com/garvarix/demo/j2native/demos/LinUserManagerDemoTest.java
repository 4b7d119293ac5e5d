package com.garvarix.demo.j2native.demos;

import static org.junit.jupiter.api.Assertions.*;

import com.garvarix.demo.j2native.linux.usermanager.GroupManager;
import com.garvarix.demo.j2native.linux.usermanager.UserManager;
import com.garvarix.demo.j2native.linux.usermanager.info.GroupInfo;
import com.garvarix.demo.j2native.linux.usermanager.info.UIUserPropertiesDialog;
import com.garvarix.demo.j2native.linux.usermanager.info.UserInfo;
import com.garvarix.demo.j2native.tools.NativeLibraryHelper;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The page over this machine's accounts, with a user of its own in a primary and a second group. */
class LinUserManagerDemoTest {

    /**
     * The process id suffix keeps these names apart from existing accounts and from other runs.
     */
    static final long PID = ProcessHandle.current().pid();
    static final String USER = "jtu" + PID, GROUP = "jtg" + PID, GROUP2 = "jts" + PID;
    static LinUserManagerDemo demo;
    static Container panel;

    static void run(String... cmd) throws Exception {
        // Exit codes are ignored, so a failed setup command only shows up in later assertions.
        // inheritIO passes the tools' output through.
        new ProcessBuilder(cmd).inheritIO().start().waitFor();
    }

    @BeforeAll
    static void setUp() throws Exception {
        run("groupadd", GROUP);
        run("groupadd", GROUP2);
        // With -M no home directory is made, so userdel needs no -r. The expiry date and the chage
        // date below are the values the properties test expects.
        run("useradd", "-M", "-g", GROUP, "-G", GROUP2, "-e", "2031-03-15", USER);
        run("chage", "-d", "2030-02-10", USER);
        NativeLibraryHelper.getInstance();
        demo = new LinUserManagerDemo();
        panel = demo.getDemoPanel();
        demo.init(null);
        demo.demoWillBecomeVisible();
    }

    @AfterAll
    static void tearDown() throws Exception {
        // The user goes first because groupdel refuses a group that is still some user's primary
        // group.
        run("userdel", USER);
        run("groupdel", GROUP);
        run("groupdel", GROUP2);
    }

    static List<String> column(JTable t, int col) {
        List<String> l = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++)
            l.add(String.valueOf(t.getValueAt(r, col)));
        return l;
    }

    static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The texts of the labels and text fields below c, in order. */
    static List<String> texts(Container c) {
        List<String> l = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel) l.add(((JLabel) k).getText());
            if (k instanceof JTextField) l.add(((JTextField) k).getText());
            if (k instanceof Container) l.addAll(texts((Container) k));
        }
        return l;
    }

    static UserInfo user() {
        List<String> users = column(demo.jTableUsers, 0);
        // indexOf gives -1 when USER is missing from the table, and get(-1) then throws.
        return UserManager.getInstance().getUserInfo(Integer.parseInt(column(demo.jTableUsers, 1).get(users.indexOf(USER))));
    }

    @Test
    void tablesListAccountsWithPrimaryGroupName() {
        List<String> users = column(demo.jTableUsers, 0);
        assertEquals("0", column(demo.jTableUsers, 1).get(users.indexOf("root")));
        assertEquals(GROUP, column(demo.jTableUsers, 2).get(users.indexOf(USER)));
        List<String> groups = column(demo.jTableGroups, 0);
        // The members column names USER even for the primary group, although useradd -g adds no
        // member entry for it.
        assertEquals(USER, column(demo.jTableGroups, 2).get(groups.indexOf(GROUP)));
        assertEquals(USER, column(demo.jTableGroups, 2).get(groups.indexOf(GROUP2)));
    }

    @Test
    void eachTabKeepsItsOwnPrefixFilter() {
        JTextField filter = find(panel, JTextField.class);
        JTabbedPane tabs = find(panel, JTabbedPane.class);
        filter.setText("jtu" + PID);
        assertEquals(List.of(USER), column(demo.jTableUsers, 0));
        tabs.setSelectedIndex(1);
        // Each tab keeps its own filter text, so the group tab starts empty here.
        assertEquals("", filter.getText());
        assertTrue(demo.jTableGroups.getRowCount() > 2);
        filter.setText("jtg");
        assertTrue(column(demo.jTableGroups, 0).stream().allMatch(n -> n.startsWith("jtg")));
        assertTrue(column(demo.jTableGroups, 0).contains(GROUP));
        tabs.setSelectedIndex(0);
        assertEquals("jtu" + PID, filter.getText());
        assertEquals(List.of(USER), column(demo.jTableUsers, 0));
        tabs.setSelectedIndex(1);
        assertEquals("jtg", filter.getText());
        // All tests share one static demo in no fixed order, so both filters are left empty or
        // blank for the next test.
        filter.setText("");
        tabs.setSelectedIndex(0);
        // A blank filter shows every user, as an empty one does.
        filter.setText(" ");
        assertTrue(demo.jTableUsers.getRowCount() > 2);
    }

    @Test
    void lookupsBehindTheDialogs() {
        UserInfo ui = user();
        assertEquals(USER, ui.getUserName());
        GroupInfo primary = GroupManager.getInstance().getGroupInfo(ui.getGroupId());
        assertEquals(GROUP, primary.getGroupName());
        assertTrue(ui.getGroups().contains(primary));
        assertEquals(2, ui.getGroups().size());
        for (GroupInfo gi : GroupManager.getInstance().getGroupInfos())
            assertEquals(gi.getGroupMembers().contains(USER), gi.getGroupName().startsWith("jt") && gi.getGroupName().endsWith("" + PID), gi.getGroupName());
        assertNull(UserManager.getInstance().getUserInfo(-7));
        assertNull(GroupManager.getInstance().getGroupInfo(-7));
        // An unknown id makes both lookups return null, and the dialogs must cope with that
        // without throwing.
        demo.showUserPropertiesDialog(-7);
        demo.showGroupPropertiesDialog(-7);
    }

    @Test
    void propertiesShowShadowDaysAsDatesInAnyTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // New York is behind UTC. If a shadow day count were shown at UTC midnight in local time,
        // day 2030-02-10 would read as Feb 9, 19:00.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // Locale.US fixes the weekday and month names, as in "Sun Feb 10 2030".
        Locale.setDefault(Locale.US);
        try {
            UIUserPropertiesDialog dialog = new UIUserPropertiesDialog(null, user(), false);
            List<String> t = texts(dialog.getContentPane());
            dialog.dispose();
            int i = t.indexOf("Account expires (YYYY-MM-DD):");
            // The expiry date appears as separate fields, with the month unpadded: "3", not "03".
            assertEquals(List.of("2031", "-", "3", "-", "15"), t.subList(i + 1, i + 6));
            assertEquals("Sun Feb 10 2030", t.get(t.indexOf("User last changed password on:") + 1));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    void copiesOfUsersAndGroupsFindTheirOriginals() {
        assertNull(UserInfo.clone(new UserInfo("bare", 7)).getGroups());
        UserInfo ui = user();
        // Finding a clone in the set needs clones to be equal to their originals and to have the
        // same hash code.
        Set<Object> set = new HashSet<>(List.of(ui, ui.getGroups().get(0)));
        assertTrue(set.contains(UserInfo.clone(ui)));
        assertTrue(set.contains(GroupInfo.clone((GroupInfo) ui.getGroups().get(0))));
    }
}
