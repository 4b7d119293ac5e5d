/*
 * A Swing panel that browses the Windows registry read-only through ANSI Advapi32 calls, with a
 * key tree on the left and the selected key's values in a table on the right. initFunctions must
 * succeed before loadRegistry, which adds the five predefined root keys and enumerates two levels
 * of subkeys under each. Native handles are never kept in deeper tree nodes: each expansion or
 * selection reopens every key by name from the hive's predefined handle down the tree path and
 * closes them again on the way back. Expansion loads two more levels under the expanded node's
 * children, and selection reads the node's values and formats each one by type into table rows.
 */
package com.garvarix.demo.regviewer;

import com.garvarix.demo.tools.LibraryManager;
import com.garvarix.j2native.AnsiString;
import com.garvarix.j2native.Argument;
import com.garvarix.j2native.ArrayArgument;
import com.garvarix.j2native.Function;
import com.garvarix.j2native.FunctionNotFoundException;
import com.garvarix.j2native.Library;
import com.garvarix.j2native.LibraryNotFoundException;
import com.garvarix.j2native.Pointer;
import com.garvarix.j2native.PointerArgument;
import com.garvarix.j2native.Structure;
import com.garvarix.j2native.UInt;
import com.garvarix.j2native.UInt8;

import java.awt.BorderLayout;
import java.awt.Component;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

public class RegViewer extends JPanel {

    private JTree navTree;
    private DefaultTreeModel model;
    /**
     * Label node above the hives; it is not a RegNode, so selecting it leaves the value table
     * empty.
     */
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode("My Computer");
    private JTable dataTable;
    /**
     * Set true only at the end of loadRegistry; until then the listeners veto every expansion and
     * collapse and ignore selection.
     */
    private boolean loaded;
    /**
     * Resolved by initFunctions; loadRegistry and both listeners invoke these four, so
     * initFunctions must have returned true first.
     */
    private Function regEnumKeyEx;
    private Function regEnumValue;
    private Function regOpenKey;
    private Function regCloseKey;
    /**
     * Value data buffer shared by every retrieveData call; it is created on first use and replaced
     * by a larger one when a value does not fit.
     */
    private UInt8[] dataMtx;

    public RegViewer() {
        super(new BorderLayout());
        model = new DefaultTreeModel(root);
        navTree = new JTree(model);
        navTree.getSelectionModel().addTreeSelectionListener(new ViewerTreeSelectionListener());
        navTree.addTreeWillExpandListener(new ViewerTreeWillExpandListener());

        dataTable = createDataTable();
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(navTree), new JScrollPane(dataTable));
        // Gives the tree pane 250 pixels at first.
        splitPane.setDividerLocation(250);
        add(splitPane, BorderLayout.CENTER);
        loaded = false;
    }

    /**
     * Loads Advapi32 and resolves the ANSI (A) variants of the enumeration and open functions plus
     * RegCloseKey, returning false with a printed stack trace if the library or any function is
     * not found.
     */
    public boolean initFunctions() {
        if (loaded) return true;

        try {
            Library advapi32 = new Library("Advapi32");
            LibraryManager.getInstance().registerLibrary(advapi32);
            regEnumKeyEx = advapi32.getFunction("RegEnumKeyExA");
            regEnumValue = advapi32.getFunction("RegEnumValueA");
            regOpenKey = advapi32.getFunction("RegOpenKeyA");
            regCloseKey = advapi32.getFunction("RegCloseKey");
        } catch (LibraryNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (FunctionNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void loadRegistry() {
        if (loaded) return;

        // predefined registry root handles
        RegNode node = new RegNode(new AnsiString("HKEY_CLASSES_ROOT"), new Pointer.Void(-2147483648L));
        root.add(node);
        // Predefined handles are used as they are and are never closed here. levelDown 2 adds each
        // hive's children and their children, so every child already shows whether it can be
        // expanded.
        loadChildNodes(node, new Pointer.Void(-2147483648L), 2);

        node = new RegNode(new AnsiString("HKEY_CURRENT_USER"), new Pointer.Void(-2147483647L));
        root.add(node);
        loadChildNodes(node, new Pointer.Void(-2147483647L), 2);

        node = new RegNode(new AnsiString("HKEY_LOCAL_MACHINE"), new Pointer.Void(-2147483646L));
        root.add(node);
        loadChildNodes(node, new Pointer.Void(-2147483646L), 2);

        node = new RegNode(new AnsiString("HKEY_USERS"), new Pointer.Void(-2147483645L));
        root.add(node);
        loadChildNodes(node, new Pointer.Void(-2147483645L), 2);

        node = new RegNode(new AnsiString("HKEY_CURRENT_CONFIG"), new Pointer.Void(-2147483643L));
        root.add(node);
        loadChildNodes(node, new Pointer.Void(-2147483643L), 2);

        // Set before expandRow because treeWillExpand vetoes any expansion while loaded is false.
        loaded = true;
        navTree.expandRow(0);
    }

    /**
     * Enumerates hKey's subkeys with RegEnumKeyExA by rising index until the call returns nonzero
     * (no more keys or an error), adding a node per subkey that opens and recursing with levelDown
     * - 1. Example: levelDown 2 adds children and grandchildren; the grandchildren's call gets 0
     * and returns at once. The caller owns hKey; each child handle is closed here after its
     * recursion.
     */
    private void loadChildNodes(RegNode parentNode, PointerArgument hKey, int levelDown) {
        if (levelDown == 0) return;
        UInt dwResult = new UInt();
        UInt dwIndex = new UInt();
        // 512-character name buffer; cbName is reset to 512 on each pass because the call replaces
        // it with the length of the name it wrote.
        AnsiString name = new AnsiString("", 512);
        Pointer lpName = new Pointer(name);
        UInt cbName = new UInt();
        Pointer lpcbName = new Pointer(cbName);
        Pointer.Void lpReserved = new Pointer.Void();
        Pointer.Void lpClass = new Pointer.Void();
        Pointer.Void lpcbClass = new Pointer.Void();
        FILETIME ftLastWriteTime = new FILETIME();
        Pointer lpftLastWriteTime = new Pointer(ftLastWriteTime);

        for (; ; ) {
            cbName.setValue(512);
            regEnumKeyEx.invoke(dwResult, new Argument[]{hKey, dwIndex, lpName,
                    lpcbName, lpReserved, lpClass, lpcbClass, lpftLastWriteTime});
            if (dwResult.intValue() != 0) break;
            // The index advances before the open, so a subkey that fails to open is skipped
            // without repeating the enumeration.
            dwIndex.setValue(dwIndex.intValue() + 1);

            // The length returned in cbName trims the buffer to just this subkey's name.
            AnsiString childName = new AnsiString(name.toString().substring(0, cbName.intValue()));
            UInt lResult = new UInt();
            Pointer.Void hkResult = new Pointer.Void();
            Pointer phkResult = new Pointer(hkResult);
            regOpenKey.invoke(lResult, hKey, new Pointer(childName), phkResult);
            if (lResult.intValue() != 0) continue;

            RegNode childNode = new RegNode(childName);
            parentNode.add(childNode);
            loadChildNodes(childNode, hkResult, levelDown - 1);
            regCloseKey.invoke(null, hkResult);
        }
        // Only a level-2 call marks the node, because only then were its grandchildren loaded too;
        // treeWillExpand then skips it.
        if (levelDown > 1) parentNode.setTwoLevelLoaded(true);
    }

    /**
     * Returns the Win32 status of RegCloseKey, 0 on success.
     */
    private int closeKey(PointerArgument hKey) {
        UInt uResult = new UInt();
        regCloseKey.invoke(uResult, hKey);
        return uResult.intValue();
    }

    /**
     * The opened handle is written into hKeyResult through the wrapping Pointer; the return is the
     * Win32 status, 0 on success.
     */
    private int openKey(PointerArgument hKey, AnsiString childName, PointerArgument hKeyResult) {
        UInt lResult = new UInt();
        regOpenKey.invoke(lResult, hKey, new Pointer(childName), new Pointer(hKeyResult));
        return lResult.intValue();
    }

    /**
     * Enumerates hKey's values with RegEnumValueA in index order and returns one RegInfo per
     * value, or an empty list if there are none.
     */
    private ArrayList retrieveData(PointerArgument hKey) {
        ArrayList list = new ArrayList();
        UInt lResult = new UInt();
        UInt dwIndex = new UInt();
        // 16383 characters is the longest value name the registry allows.
        AnsiString valueName = new AnsiString("", 16384);
        Pointer lpValueName = new Pointer(valueName);
        UInt cValueName = new UInt();
        Pointer lpcValueName = new Pointer(cValueName);
        Pointer.Void lpReserved = new Pointer.Void();
        UInt type = new UInt();
        Pointer lpType = new Pointer(type);
        // The data buffer, 1024 bytes at first, is reused by every call and grows for a larger value;
        // each value's bytes are copied out into their own array before the next enumeration
        // overwrites them.
        if (dataMtx == null) {
            dataMtx = new UInt8[1024];
            for (int i = 0; i < dataMtx.length; i++) dataMtx[i] = new UInt8();
        }
        ArrayArgument data = new ArrayArgument(dataMtx);
        Pointer lpData = new Pointer(data);
        UInt cData = new UInt();
        Pointer lpcbData = new Pointer(cData);

        for (; ; ) {
            cValueName.setValue(16384);
            // Both sizes are in/out parameters and are reset each pass.
            cData.setValue(dataMtx.length);
            regEnumValue.invoke(lResult, new Argument[]{hKey, dwIndex, lpValueName, lpcValueName, lpReserved,
                    lpType, lpData, lpcbData});
            // More data (234): the buffer grows to the size the call reported and the same value is
            // read again.
            if (lResult.intValue() == 234 && cData.intValue() > dataMtx.length) {
                dataMtx = new UInt8[cData.intValue()];
                for (int i = 0; i < dataMtx.length; i++) dataMtx[i] = new UInt8();
                data = new ArrayArgument(dataMtx);
                lpData = new Pointer(data);
                continue;
            }
            // Any other nonzero status, including the end of the values, stops the enumeration.
            if (lResult.intValue() != 0) break;
            // The index advances only after a successful read, so a value retried after the buffer
            // grows is read at the same index.
            dwIndex.setValue(dwIndex.intValue() + 1);
            // cValueName now holds the name's length, which trims the 16384-character buffer.
            String valueNameStr = valueName.toString().substring(0, cValueName.intValue());
            // cData holds the value's real size, so only that many bytes are copied from the
            // larger shared buffer; for example, a 4-byte DWORD in the 1024-byte buffer gives a
            // 4-byte array.
            byte[] bData = new byte[cData.intValue()];
            System.arraycopy(data.toBytesValue(), 0, bData, 0, bData.length);
            list.add(new RegInfo(valueNameStr, type.intValue(), bData));
        }
        return list;
    }

    /**
     * path[0] is the label node and path[1] a hive that holds its predefined handle; keys below it
     * are reopened by name starting at index 2. Example: My Computer / HKEY_CURRENT_USER /
     * Software opens Software under the HKCU handle and reads its values. The label node alone
     * gives null.
     */
    private ArrayList getInfoForLastNode(TreePath path) {
        ArrayList info = null;
        if (path.getPathCount() > 1) {
            PointerArgument hKey = ((RegNode) path.getPath()[1]).getHKey();
            if (path.getPathCount() > 2) info = getInfoForLastNode(hKey, path.getPath(), 2);
            else info = retrieveData(hKey);
        }
        return info;
    }

    /**
     * Opens path[index] under hKey, then recurses to the next component or reads values at the
     * last one. Each level closes only the handle it opened, once the deeper levels have returned.
     * Returns null if any key on the path fails to open.
     */
    private ArrayList getInfoForLastNode(PointerArgument hKey, Object[] path, int index) {
        RegNode node = (RegNode) path[index];
        ArrayList info;
        Pointer.Void hkResult = new Pointer.Void();
        int errorCode;
        if ((errorCode = openKey(hKey, node.getName(), hkResult)) != 0) {
            System.err.println("Error #005 - error code: " + errorCode);
            return null;
        }
        index++;
        if (index < path.length)
            info = getInfoForLastNode(hkResult, path, index);
        else
            info = retrieveData(hkResult);
        if ((errorCode = closeKey(hkResult)) != 0)
            System.err.println("Error #006 - error code: " + errorCode);
        return info;
    }

    private JTable createDataTable() {
        // Name, Type and Data columns; no cell is editable.
        DefaultTableModel tableModel = new DefaultTableModel(new String[]{"Name", "Type", "Data"}, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable table = new JTable(tableModel);
        // Columns keep their own widths, and a table wider than the view scrolls horizontally.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getColumnModel().getColumn(2).setCellRenderer(new TableCellRenderer() {
            // One text area is reused to paint every Data cell, so its text is replaced on each
            // call.
            JTextArea textArea = new JTextArea();

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                           boolean hasFocus, int row, int column) {
                String stringValue = value.toString();
                textArea.setText(stringValue);
                int prefHeight = Math.max(textArea.getPreferredSize().height, table.getRowHeight());
                // Rows fit multi-line text, such as the one-line-per-string output of
                // REG_MULTI_SZ, and keep at least the table's row height.
                if (prefHeight != table.getRowHeight(row)) table.setRowHeight(row, prefHeight);
                return textArea;
            }
        });
        // Selection is turned off for both rows and columns.
        table.setCellSelectionEnabled(false);
        table.getColumnModel().getColumn(0).setMinWidth(100);
        table.getColumnModel().getColumn(1).setMinWidth(100);
        // The type column is drawn centred.
        table.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
            {
                setHorizontalAlignment(SwingConstants.CENTER);
            }
        });
        table.getColumnModel().getColumn(2).setMinWidth(120);
        table.getTableHeader().setReorderingAllowed(false);
        return table;
    }

    /**
     * One enumerated value: its name, its numeric type code and its own copy of the data bytes.
     * valueName is replaced by "(Default)" when it is shown.
     */
    private class RegInfo {
        public String valueName;
        public int type;
        public byte[] data;

        public RegInfo(String valueName, int type, byte[] data) {
            this.valueName = valueName;
            this.type = type;
            this.data = data;
        }
    }

    private class ViewerTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            if (!loaded) return;

            TreePath path = e.getNewLeadSelectionPath();
            if (path == null) return;
            Object lastPathComp = path.getLastPathComponent();

            DefaultTableModel tableModel = (DefaultTableModel) dataTable.getModel();
            // The table is cleared first, so a failed lookup or a non-RegNode selection leaves it
            // empty.
            tableModel.setRowCount(0);

            if (lastPathComp instanceof RegNode) {
                String sType;
                String sData;
                // The buffer and the string decoder are reused for every row and reset per row.
                StringBuffer stringBuffer = new StringBuffer();
                AnsiString ansiString = new AnsiString();
                // Null when a key on the path fails to open; the table then stays empty.
                ArrayList list = getInfoForLastNode(path);
                if (list == null) return;
                for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                    RegInfo regInfo = (RegInfo) iterator.next();
                    // Type codes outside 0 to 10 match no case and get an empty type and empty
                    // data.
                    sType = "";
                    sData = "";
                    stringBuffer.setLength(0);
                    // registry value types (REG_NONE .. REG_RESOURCE_REQUIREMENTS_LIST)
                    switch (regInfo.type) {
                        case 0:
                            sType = "REG_NONE";
                            for (int i = 0; i < regInfo.data.length; i++)
                                stringBuffer.append(Integer.toHexString(regInfo.data[i] & 0xFF) + " ");
                            sData = stringBuffer.toString();
                            break;
                        case 1:
                            sType = "REG_SZ";
                            ansiString.fromBytesValue(regInfo.data, 0);
                            sData = ansiString.toString();
                            break;
                        case 2:
                            sType = "REG_EXPAND_SZ";
                            ansiString.fromBytesValue(regInfo.data, 0);
                            sData = ansiString.toString();
                            break;
                        case 3:
                            sType = "REG_BINARY";
                            for (int i = 0; i < regInfo.data.length; i++)
                                stringBuffer.append(Integer.toHexString(regInfo.data[i] & 0xFF) + " ");
                            sData = stringBuffer.toString();
                            break;
                        case 4:
                            sType = "REG_DWORD";
                            UInt uInt = new UInt();
                            uInt.fromBytesValue(regInfo.data, 0);
                            sData = "0x" + Integer.toHexString(uInt.intValue()) + "(" + uInt.intValue() + ")";
                            break;
                        case 5:
                            sType = "REG_DWORD_BIG_ENDIAN";
                            // The data bytes are read most significant first.
                            long bigEndian = new BigInteger(1, regInfo.data).longValue();
                            sData = "0x" + Long.toHexString(bigEndian) + "(" + bigEndian + ")";
                            break;
                        case 6:
                            sType = "REG_LINK";
                            for (int i = 0; i < regInfo.data.length; i++)
                                stringBuffer.append(Integer.toHexString(regInfo.data[i] & 0xFF) + " ");
                            sData = stringBuffer.toString();
                            break;
                        case 7:
                            sType = "REG_MULTI_SZ";
                            // Decodes one string at the offset, then moves on by the length the
                            // decoder reports, writing one string per line until the data is used
                            // up.
                            for (int offset = 0; offset < regInfo.data.length; offset += ansiString.getLength()) {
                                ansiString.fromBytesValue(regInfo.data, offset);
                                stringBuffer.append(ansiString.toString() + "\n");
                            }
                            sData = stringBuffer.toString();
                            break;
                        case 8:
                            sType = "REG_RESOURCE_LIST";
                            for (int i = 0; i < regInfo.data.length; i++)
                                stringBuffer.append(Integer.toHexString(regInfo.data[i] & 0xFF) + " ");
                            sData = stringBuffer.toString();
                            break;
                        case 9:
                            sType = "REG_FULL_RESOURCE_DESCRIPTOR";
                            for (int i = 0; i < regInfo.data.length; i++)
                                stringBuffer.append(Integer.toHexString(regInfo.data[i] & 0xFF) + " ");
                            sData = stringBuffer.toString();
                            break;
                        case 10:
                            sType = "REG_RESOURCE_REQUIREMENTS_LIST";
                            for (int i = 0; i < regInfo.data.length; i++)
                                stringBuffer.append(Integer.toHexString(regInfo.data[i] & 0xFF) + " ");
                            sData = stringBuffer.toString();
                            break;
                    }
                    // An empty name is the key's default value.
                    if ("".equals(regInfo.valueName)) regInfo.valueName = "(Default)";
                    tableModel.addRow(new Object[]{regInfo.valueName, sType, sData});
                }
            }
        }
    }

    private class ViewerTreeWillExpandListener implements TreeWillExpandListener {
        /**
         * Vetoes collapse of the root row, and any collapse before loading; other nodes collapse
         * freely.
         */
        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
            if ((event.getPath().getPathCount() != 1) && loaded) return;
            throw new ExpandVetoException(null);
        }

        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
            if (!loaded) throw new ExpandVetoException(null);

            Object[] path = event.getPath().getPath();
            // The label node and the hives already had two levels loaded by loadRegistry, and a
            // node marked two-level loaded has nothing more to fetch.
            if (path.length <= 2) return;
            if (((RegNode) path[path.length - 1]).isTwoLevelLoaded()) return;

            // Starts from the hive's predefined handle and reopens keys by name from path index 2
            // downward.
            loadSpecificChilds(((RegNode) path[1]).getHKey(), path, 2, 2);
        }

        /**
         * Walks down the path opening each key; at the expanded node, each existing child is
         * opened and given two levels with loadChildNodes. Example: expanding HKEY_LOCAL_MACHINE /
         * SOFTWARE, whose children were added by loadRegistry without children of their own, gives
         * each child its children and grandchildren. Handles are closed as the recursion unwinds.
         */
        private void loadSpecificChilds(PointerArgument hKey, Object[] path, int index, int levelDown) {
            RegNode node = (RegNode) path[index];
            Pointer.Void hkResult = new Pointer.Void();
            int errorCode;
            if ((errorCode = openKey(hKey, node.getName(), hkResult)) != 0) {
                System.err.println("Error #001 - error code: " + errorCode);
                // On a failed open nothing is loaded and the node stays unmarked, so a later
                // expansion tries again.
                return;
            }
            index++;
            if (index >= path.length) {
                RegNode childNode;
                Pointer.Void childHKey;
                for (int i = node.getChildCount() - 1; i >= 0; i--) {
                    childNode = (RegNode) node.getChildAt(i);
                    childHKey = new Pointer.Void();
                    // A child that fails to open keeps no new children, but the loop goes on with
                    // the others.
                    if ((errorCode = openKey(hkResult, childNode.getName(), childHKey)) != 0)
                        System.err.println("Error #003 - error code: " + errorCode);
                    else {
                        loadChildNodes(childNode, childHKey, levelDown);
                        if ((errorCode = closeKey(childHKey)) != 0) {
                            System.err.println("Error #004 - error code: " + errorCode);
                        }
                    }
                }
                // Marked after all children are handled, so the next expansion of this node
                // returns early.
                node.setTwoLevelLoaded(true);
            } else
                loadSpecificChilds(hkResult, path, index, levelDown);
            if ((errorCode = closeKey(hkResult)) != 0) {
                System.err.println("Error #002 - error code: " + errorCode);
            }
        }
    }

    /**
     * Receives each subkey's last write time from RegEnumKeyExA as two 32-bit halves; the shown
     * code never reads it.
     */
    private static class FILETIME extends Structure {
        //            typedef struct _FILETIME {
//                DWORD dwLowDateTime;
//                DWORD dwHighDateTime;
//            } FILETIME, *PFILETIME, *LPFILETIME;
        public UInt dwLowDateTime;
        public UInt dwHighDateTime;
        /**
         * The order passed to initialize sets the native layout, with the low word first as in the
         * native struct.
         */
        public FILETIME() {
            dwLowDateTime = new UInt();
            dwHighDateTime = new UInt();
            initialize(new Argument[]{dwLowDateTime, dwHighDateTime});
        }
    }
}
