/*
 * Swing panel that browses the Windows registry through native Advapi32 calls, with a tree of keys
 * on the left and a sortable table of the selected key's values on the right. initFunctions must
 * succeed before loadRegistry, which adds the four hive nodes and loads two levels of subkeys
 * beneath each. Until then the tree listeners veto expansion and ignore selection. Expanding a
 * deeper node reopens the key chain from its hive by name and loads two more levels below it, so a
 * node shown in the tree already has its children loaded. Selecting a node reopens the same chain,
 * enumerates the key's values and formats each one by its type code into a table row.
 */
package com.garvarix.demo.j2native.win32.regviewer;

import com.garvarix.asc.table.SortedTableHeaderMouseListener;
import com.garvarix.asc.table.SortedTableHeaderRenderer;
import com.garvarix.asc.table.SortedTableModel;
import com.garvarix.demo.j2native.tools.LibraryManager;
import com.garvarix.j2native.AnsiString;
import com.garvarix.j2native.Argument;
import com.garvarix.j2native.ArrayArgument;
import com.garvarix.j2native.Const;
import com.garvarix.j2native.Function;
import com.garvarix.j2native.FunctionNotFoundException;
import com.garvarix.j2native.Library;
import com.garvarix.j2native.LibraryNotFoundException;
import com.garvarix.j2native.Pointer;
import com.garvarix.j2native.PointerArgument;
import com.garvarix.j2native.Structure;
import com.garvarix.j2native.UInt;
import com.garvarix.j2native.UInt32;
import com.garvarix.j2native.UInt8;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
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

	private DefaultMutableTreeNode root;

	/**
	 * Package-visible; the table's own getCellRenderer override reads this field, so it must be
	 * assigned before the table first paints, which the constructor does.
	 */
	JTable dataTable;

	/**
	 * False until loadRegistry finishes; initFunctions and both tree listeners read it.
	 */
	private boolean loaded;

	/**
	 * Looked up by initFunctions, like the three functions below; each stays null until that
	 * lookup succeeds.
	 */
	private Function regEnumKeyEx;

	private Function regEnumValue;

	private Function regOpenKey;

	private Function regCloseKey;
	
	public RegViewer() {
		super(new BorderLayout());

		// The root holds a plain string, not a RegNode, so code that casts path elements starts at
		// index 1.
		root = new DefaultMutableTreeNode("My Computer");
		navTree = new JTree(new DefaultTreeModel(root));
		navTree.getSelectionModel().addTreeSelectionListener(new ViewerTreeSelectionListener());
		navTree.addTreeWillExpandListener(new ViewerTreeWillExpandListener());
		dataTable = createDataTable();
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(navTree), new JScrollPane(
				dataTable));
		splitPane.setDividerLocation(250);
		add(splitPane, BorderLayout.CENTER);
		loaded = false;
	}

	/**
	 * Loads Advapi32 and looks up the four ANSI registry functions, printing the trace and
	 * returning false if the library or any function is missing. It returns true at once only
	 * after loadRegistry has run, since nothing else sets loaded.
	 */
	public boolean initFunctions() {
		if (loaded)
			return true;
		try {
			Library advapi32 = new Library("Advapi32");
			LibraryManager.getInstance().registerLibrary(advapi32);
			regEnumKeyEx = advapi32.getFunction("RegEnumKeyExA");
			regEnumValue = advapi32.getFunction("RegEnumValueA");
			regOpenKey = advapi32.getFunction("RegOpenKeyA");
			regCloseKey = advapi32.getFunction("RegCloseKey");
			return true;
		}
		catch (LibraryNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		catch (FunctionNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}
	}

	public void loadRegistry() {
		if (loaded)
			return;

		// Each hive node carries a predefined root handle passed as a constant, paired with the
		// name the node shows; only these top nodes hold a handle, and deeper nodes are reopened
		// by name.
		Const hKey = new Const(new Pointer.Void(0x80000001));
		RegNode node = new RegNode(new AnsiString("HKEY_CURRENT_USER"), hKey);
		root.add(node);
		// Loads the hive's subkeys and their subkeys; with levelDown 2 the hive node is also
		// flagged as two-level loaded.
		loadChildNodes(node, hKey, 2);

		hKey = new Const(new Pointer.Void(0x80000002));
		node = new RegNode(new AnsiString("HKEY_LOCAL_MACHINE"), hKey);
		root.add(node);
		loadChildNodes(node, hKey, 2);

		hKey = new Const(new Pointer.Void(0x80000003));
		node = new RegNode(new AnsiString("HKEY_USERS"), hKey);
		root.add(node);
		loadChildNodes(node, hKey, 2);

		hKey = new Const(new Pointer.Void(0x80000005));
		node = new RegNode(new AnsiString("HKEY_CURRENT_CONFIG"), hKey);
		root.add(node);
		loadChildNodes(node, hKey, 2);

		// Set before expandRow because the will-expand listener vetoes every expansion while
		// loaded is false.
		loaded = true;
		navTree.expandRow(0);
	}

	/**
	 * The fields from here down to lpNameOutOnly are shared by every loadChildNodes call,
	 * recursive ones included, so a value read from them must be copied before recursing.
	 */
	private UInt dwResult = new UInt();

	/**
	 * Buffer for 512 characters; cbName is reset to 512 before each call because the call
	 * overwrites it with the length of the name written.
	 */
	private AnsiString name = new AnsiString("", 512);

	private Pointer lpName = new Pointer(name);

	private UInt cbName = new UInt();

	private Pointer lpcbName = new Pointer(cbName);

	private Pointer.Void lpReserved = new Pointer.Void();

	private Pointer.Void lpClass = new Pointer.Void();

	private Pointer.Void lpcbClass = new Pointer.Void();

	private FILETIME ftLastWriteTime = new FILETIME();

	private PointerArgument lpftLastWriteTime = new Pointer.Const(ftLastWriteTime);

	private Pointer.Const pcChildName = new Pointer.Const(new UInt32());

	/**
	 * Created after the first RegEnumKeyEx call and kept for the life of the panel.
	 */
	private Pointer.OutOnly lpNameOutOnly;

	/**
	 * Enumerates hKey's subkeys by index, adds a RegNode for each subkey that opens, and recurses
	 * into it with levelDown reduced by one; levelDown 0 returns at once. Example: levelDown 2 on
	 * a hive adds its children and their children, and the grandchildren's own calls return
	 * immediately at levelDown 0.
	 */
	private void loadChildNodes(RegNode parentNode, Argument hKey, int levelDown) {
		if (levelDown == 0)
			return;

		// The index and result handle are per call, since a child's handle must stay open while
		// its own subkeys are enumerated.
		UInt dwIndex = new UInt();
		Pointer.Void hkResult = new Pointer.Void();
		Pointer pHkResult = new Pointer(hkResult);

		Const dwIndexConst = new Const(dwIndex);
		Const hkResultConst = new Const(hkResult);

		while (true) {
			cbName.setValue(512L);
			// The first call passes lpName; after it, an out-only pointer carrying the address
			// lpName then held is built and used for every later call.
			if (lpNameOutOnly == null) {
				regEnumKeyEx.invoke(dwResult, new Argument[] { hKey, dwIndexConst, lpName, lpcbName, lpReserved, lpClass,
						lpcbClass, lpftLastWriteTime });
				lpNameOutOnly = new Pointer.OutOnly(name);
				lpNameOutOnly.setValue(lpName.getValue());
			} else
				regEnumKeyEx.invoke(dwResult, new Argument[] { hKey, dwIndexConst, lpNameOutOnly, lpcbName,
						lpReserved, lpClass, lpcbClass, lpftLastWriteTime });
			// Any nonzero status, end of list included, stops the loop; only a call with more than
			// one level to load flags the parent, so nodes reached at the last level stay
			// unflagged and are loaded further when expanded.
			if (dwResult.intValue() != 0) {
				if (levelDown > 1)
					parentNode.setTwoLevelLoaded(true);
				return;
			}
			// The index advances before the open, so a subkey that fails to open is skipped rather
			// than retried.
			dwIndex.setValue(dwIndex.intValue() + 1);
			// The name is copied out of the shared buffer and cut to the length the call wrote to
			// cbName, e.g. cbName 8 keeps the first 8 characters.
			AnsiString childName = new AnsiString(name.toString().substring(0,
					Math.min(name.toString().length(), cbName.intValue())));
			// pcChildName is shared and recursion repoints it, so it is set to this child's name
			// right before each open.
			pcChildName.setReferencedArgument(childName);
			regOpenKey.invoke(dwResult, hKey, pcChildName, pHkResult);
			if (dwResult.intValue() != 0)
				continue;

			RegNode childNode = new RegNode(childName);
			parentNode.add(childNode);
			loadChildNodes(childNode, hkResultConst, levelDown - 1);
			// Closed only after the recursive load, so the handle stays valid while its subkeys
			// are read.
			regCloseKey.invoke(null, hkResultConst);
		}
	}

	/**
	 * Returns the status from RegCloseKey, 0 on success.
	 */
	private int closeKey(Argument hKey) {
		UInt uResult = new UInt();
		regCloseKey.invoke(uResult, hKey);
		return uResult.intValue();
	}

	/**
	 * Opens childName under hKey and stores the new handle in hKeyResult through a fresh pointer
	 * to it; returns the status, 0 on success.
	 */
	private int openKey(Argument hKey, Pointer.Const childName, PointerArgument hKeyResult) {
		UInt lResult = new UInt();
		regOpenKey.invoke(lResult, hKey, childName, new Pointer(hKeyResult));
		return lResult.intValue();
	}

	/**
	 * Value data buffer kept between retrieveData calls; once grown for a large value it stays
	 * that size.
	 */
	private UInt8[] dataMtx;

	/**
	 * Reads all values of an open key; names take up to 16383 characters, the registry's limit, and
	 * each value's data is read into a buffer shared across calls, 1024 bytes at first and grown for
	 * a larger value.
	 */
	private ArrayList retrieveData(Argument hKey) {
		ArrayList list = new ArrayList();

		UInt lResult = new UInt();
		UInt dwIndex = new UInt();
		AnsiString valueName = new AnsiString("", 16384);
		Pointer lpValueName = new Pointer(valueName);
		UInt cValueName = new UInt();
		Pointer lpcValueName = new Pointer(cValueName);
		Pointer.Void lpReserved = new Pointer.Void();
		UInt type = new UInt();
		Pointer lpType = new Pointer(type);
		Const dwIndexConst = new Const(dwIndex);
		if (dataMtx == null) {
			dataMtx = new UInt8[1024];
			for (int i = 0; i < dataMtx.length; i++)
				dataMtx[i] = new UInt8();
		}
		ArrayArgument data = new ArrayArgument(dataMtx);
		Pointer lpData = new Pointer(data);
		UInt cData = new UInt();
		Pointer lpcbData = new Pointer(cData);

		while (true) {
			cValueName.setValue(16384L);
			// Both sizes are reset each pass because the call overwrites them with the lengths it
			// used.
			cData.setValue(dataMtx.length);
			// The argument array is rebuilt each pass, so an lpData replaced after buffer growth
			// is what the next call receives.
			regEnumValue.invoke(lResult, new Argument[] { hKey, dwIndexConst, lpValueName, lpcValueName, lpReserved,
					lpType, lpData, lpcbData });
			// More data (234): the buffer grows to the size the call reported and the same value is
			// read again.
			if (lResult.intValue() == 234 && cData.intValue() > dataMtx.length) {
				dataMtx = new UInt8[cData.intValue()];
				for (int i = 0; i < dataMtx.length; i++)
					dataMtx[i] = new UInt8();
				data = new ArrayArgument(dataMtx);
				lpData = new Pointer(data);
				continue;
			}
			// Any other nonzero result, including the end of the list, stops enumeration and
			// returns what was collected so far.
			if (lResult.intValue() != 0)
				return list;
			dwIndex.setValue(dwIndex.intValue() + 1);
			String valueNameStr = valueName.toString().substring(0, cValueName.intValue());
			// Only the cData bytes the call reported are copied out, because the shared buffer may
			// be longer than this value's data.
			byte[] bData = new byte[cData.intValue()];
			System.arraycopy(data.toBytesValue(), 0, bData, 0, bData.length);
			list.add(new RegInfo(valueNameStr, type.intValue(), bData));
		}
	}

	/**
	 * Path element 0 is the plain root, 1 a hive with its handle, deeper ones key names; selecting
	 * the root yields null, a hive is read with its own handle, and deeper keys are opened one by
	 * one from the hive.
	 */
	private ArrayList getInfoForLastNode(TreePath path) {
		ArrayList info = null;
		if (path.getPathCount() > 1) {
			Argument hKey = ((RegNode) path.getPath()[1]).getHKey();
			if (path.getPathCount() > 2)
				info = getInfoForLastNode(hKey, path.getPath(), 2);
			else
				info = retrieveData(hKey);
		}
		return info;
	}

	/**
	 * Opens path[index] under hKey, then either recurses with the new handle or, at the last
	 * element, reads its values; each handle is closed on the way back, after the deeper work is
	 * done. Example: for My Computer, HKEY_CURRENT_USER, Software, X it opens Software under the
	 * hive handle, X under Software, reads X, then closes X and Software. A failed open returns
	 * null, which passes up through the recursion.
	 */
	private ArrayList getInfoForLastNode(Argument hKey, Object[] path, int index) {
		RegNode node = (RegNode) path[index];
		Pointer.Void hkResult = new Pointer.Void();
		Const hkResultConst = new Const(hkResult);
		int errorCode;
		if ((errorCode = openKey(hKey, new Pointer.Const(node.getName()), hkResult)) != 0) {
			System.err.println("Error #005 - error code: " + errorCode);
			return null;
		}
		ArrayList info;
		index++;
		if (index < path.length)
			info = getInfoForLastNode(hkResultConst, path, index);
		else
			info = retrieveData(hkResultConst);
		if ((errorCode = closeKey(hkResult)) != 0)
			System.err.println("Error #006 - error code: " + errorCode);
		return info;
	}

	/**
	 * Builds the read-only Name/Type/Data table over a sortable wrapper model; header clicks and
	 * the header renderer are wired to that wrapper.
	 */
	private JTable createDataTable() {
		DefaultTableModel tableModel = new DefaultTableModel(new String[] { "Name", "Type", "Data" }, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		SortedTableModel sortedTableModel = new SortedTableModel(tableModel);
		final JTable table = new JTable(sortedTableModel) {
			private Color parityColor = new Color(206, 255, 206);

			private Color nonParityColor = new Color(228, 230, 228);

			// Prepares the renderer component here to give unselected rows alternating
			// backgrounds, parityColor on even rows and nonParityColor on odd ones; it reads the
			// dataTable field, which is this same table once the constructor has assigned it.
			public TableCellRenderer getCellRenderer(int row, int column) {
				TableCellRenderer cellRenderer = super.getCellRenderer(row, column);
				Component rendererComponent = cellRenderer.getTableCellRendererComponent(dataTable,
						dataTable.getValueAt(row, column), dataTable.isCellSelected(row, column), false, row, column);
				if (!dataTable.isRowSelected(row))
					rendererComponent.setBackground(row % 2 == 0 ? parityColor : nonParityColor);
				return cellRenderer;
			}
		};
		table.getTableHeader().addMouseListener(new SortedTableHeaderMouseListener(table, sortedTableModel));
		table.getTableHeader().setDefaultRenderer(new SortedTableHeaderRenderer(table, sortedTableModel));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Data rows fit multi-line text, such as the one-line-per-string output of REG_MULTI_SZ, and
		// keep at least the table's row height.
		table.getColumnModel().getColumn(2).setCellRenderer(new TableCellRenderer() {
			JTextArea textArea = new JTextArea();

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				String stringValue = value.toString();
				textArea.setText(stringValue);
				int prefHeight = Math.max(textArea.getPreferredSize().height, table.getRowHeight());
				// setRowHeight is called only when the needed height differs from the row's
				// current one.
				if (prefHeight != table.getRowHeight(row))
					table.setRowHeight(row, prefHeight);
				// Unselected rows take their colour from getCellRenderer.
				if (isSelected)
					textArea.setBackground(table.getSelectionBackground());
				return textArea;
			}
		});
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getColumnModel().getColumn(0).setMinWidth(100);
		table.getColumnModel().getColumn(1).setMinWidth(100);
		table.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
			{
				setHorizontalAlignment(CENTER);
			}
		});
		table.getColumnModel().getColumn(2).setMinWidth(120);
		table.getTableHeader().setReorderingAllowed(false);

		return table;
	}

	/**
	 * Refills the table for the newly selected node; nothing happens before loading or when the
	 * selection is cleared.
	 */
	private class ViewerTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			if (!loaded)
				return;

			TreePath path = e.getNewLeadSelectionPath();
			if (path == null)
				return;
			Object lastPathComp = path.getLastPathComponent();
			DefaultTableModel tableModel = (DefaultTableModel) ((SortedTableModel) dataTable.getModel()).getModel();
			// The table is cleared first, so a failed read or selecting the root leaves it empty.
			tableModel.setRowCount(0);
			if (lastPathComp instanceof RegNode) {
				// The buffer and ANSI string are reused for every value, so the buffer is emptied
				// at the start of each row.
				StringBuffer stringBuffer = new StringBuffer();
				AnsiString ansiString = new AnsiString();
				ArrayList info = getInfoForLastNode(path);
				// Null when a key on the path fails to open; the table then stays empty.
				if (info == null)
					return;
				for (Iterator it = info.iterator(); it.hasNext();) {
					RegInfo regInfo = (RegInfo) it.next();
					stringBuffer.setLength(0);
					String type = "", data = "";
					// Each case sets the type name shown for that numeric code; a code outside 0
					// to 10 leaves Type and Data empty.
					switch (regInfo.type) {
					case 0:
						type = "REG_NONE";
						for (int i = 0; i < regInfo.data.length; i++)
							stringBuffer.append(Integer.toHexString(regInfo.data[i] & 0xFF) + " ");
						data = stringBuffer.toString();
						break;
					case 1:
						type = "REG_SZ";
						ansiString.fromBytesValue(regInfo.data, 0);
						data = ansiString.toString();
						break;
					case 2:
						type = "REG_EXPAND_SZ";
						ansiString.fromBytesValue(regInfo.data, 0);
						data = ansiString.toString();
						break;
					case 3:
						type = "REG_BINARY";
						for (int i = 0; i < regInfo.data.length; i++)
							stringBuffer.append(Integer.toHexString(regInfo.data[i] & 0xFF) + " ");
						data = stringBuffer.toString();
						break;
					case 4:
						type = "REG_DWORD";
						UInt uInt = new UInt();
						uInt.fromBytesValue(regInfo.data, 0);
						// Shown as hex then decimal, e.g. a value of 16 reads "0x10(16)".
						data = "0x" + Integer.toHexString(uInt.intValue()) + "(" + uInt.intValue() + ")";
						break;
					case 5:
						// The data bytes are read most significant first.
						type = "REG_DWORD_BIG_ENDIAN";
						// Signum 1 keeps the result non-negative; e.g. bytes 00 00 01 00 give 256.
						long bigEndian = new BigInteger(1, regInfo.data).longValue();
						data = "0x" + Long.toHexString(bigEndian) + "(" + bigEndian + ")";
						break;
					case 6:
						type = "REG_LINK";
						for (int i = 0; i < regInfo.data.length; i++)
							stringBuffer.append(Integer.toHexString(regInfo.data[i] & 0xFF) + " ");
						data = stringBuffer.toString();
						break;
					case 7:
						type = "REG_MULTI_SZ";
						// Decodes one string at each offset and advances by the length getLength
						// reports for it, adding a newline after each so the column-2 renderer
						// shows one per line.
						for (int offset = 0; offset < regInfo.data.length; offset += ansiString.getLength()) {
							ansiString.fromBytesValue(regInfo.data, offset);
							stringBuffer.append(ansiString.toString() + "\n");
						}
						data = stringBuffer.toString();
						break;
					case 8:
						type = "REG_RESOURCE_LIST";
						for (int i = 0; i < regInfo.data.length; i++)
							stringBuffer.append(Integer.toHexString(regInfo.data[i] & 0xFF) + " ");
						data = stringBuffer.toString();
						break;
					case 9:
						type = "REG_FULL_RESOURCE_DESCRIPTOR";
						for (int i = 0; i < regInfo.data.length; i++)
							stringBuffer.append(Integer.toHexString(regInfo.data[i] & 0xFF) + " ");
						data = stringBuffer.toString();
						break;
					case 10:
						type = "REG_RESOURCE_REQUIREMENTS_LIST";
						for (int i = 0; i < regInfo.data.length; i++)
							stringBuffer.append(Integer.toHexString(regInfo.data[i] & 0xFF) + " ");
						data = stringBuffer.toString();
						break;
					}
					// An empty name marks the key's default value.
					if ("".equals(regInfo.valueName))
						regInfo.valueName = "(Default)";
					tableModel.addRow(new Object[] { regInfo.valueName, type, data });
				}
			}
		}
	}

	private class ViewerTreeWillExpandListener implements TreeWillExpandListener {
		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			// Before loading every collapse is vetoed; afterwards only collapsing the root is.
			if (event.getPath().getPathCount() != 1 && loaded)
				return;
			throw new ExpandVetoException(null);
		}

		public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
			if (!loaded)
				throw new ExpandVetoException(null);
			Object[] path = event.getPath().getPath();
			// The root and hive nodes need nothing, and a flagged node already has two levels
			// below it.
			if (path.length <= 2 || ((RegNode) path[path.length - 1]).isTwoLevelLoaded())
				return;
			// A wait cursor is shown on the enclosing window while the native loading runs, then
			// restored.
			Window parentFrame = getWindowForComponent(RegViewer.this);
			Cursor oldCursor = null;
			if (parentFrame != null) {
				oldCursor = parentFrame.getCursor();
				parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			// Starts at path[2], the first node below the hive, opened relative to the hive's
			// handle.
			loadSpecificChilds(((RegNode) path[1]).getHKey(), path, 2, 2);
			if (parentFrame != null)
				parentFrame.setCursor(oldCursor);
		}

		/**
		 * Walks from the hive to the expanded node, opening each key by name under the previous
		 * handle; at the expanded node it opens each existing child, loads two levels below it,
		 * then flags the node. Each handle opened here is closed before returning; a failed open
		 * stops the walk, or skips that one child, with the error printed.
		 */
		private void loadSpecificChilds(Argument hKey, Object[] path, int index, int levelDown) {
			RegNode node = (RegNode) path[index];
			Pointer.Void hkResult = new Pointer.Void();
			Const hkResultConst = new Const(hkResult);
			int errorCode;
			if ((errorCode = openKey(hKey, new Pointer.Const(node.getName()), hkResult)) != 0) {
				System.err.println("Error #001 - error code: " + errorCode);
				return;
			}

			index++;
			if (index >= path.length)// этот узел последний в пути, просмотреть
										// его дочерние узлы
			{
				Pointer.Void childHKey = new Pointer.Void();
				Const childHKeyConst = new Const(childHKey);
				Pointer.Const pChildNodeName = new Pointer.Const(new UInt32());
				RegNode childNode;
				// Children are walked last to first; each one already exists from an earlier load,
				// and this gives it its children and grandchildren.
				for (int i = node.getChildCount() - 1; i >= 0; i--) {
					childNode = (RegNode) node.getChildAt(i);
					pChildNodeName.setReferencedArgument(childNode.getName());
					if ((errorCode = openKey(hkResultConst, pChildNodeName, childHKey)) != 0) {
						System.err.println("Error #003 - error code: " + errorCode);
						continue;
					}
					loadChildNodes(childNode, childHKeyConst, levelDown);
					if ((errorCode = closeKey(childHKeyConst)) != 0)
						System.err.println("Error #004 - error code: " + errorCode);
				}
				node.setTwoLevelLoaded(true);
			} else {
				loadSpecificChilds(hkResultConst, path, index, levelDown);
			}
			if ((errorCode = closeKey(hkResultConst)) != 0)
				System.err.println("Error #002 - error code: " + errorCode);
		}
	}

	/**
	 * Climbs the parent chain to the first Frame or Dialog; past the top it returns JOptionPane's
	 * shared root frame.
	 */
	private static Window getWindowForComponent(Component parentComponent) {
		if (parentComponent == null)
			return JOptionPane.getRootFrame();
		if (parentComponent instanceof Frame || parentComponent instanceof Dialog)
			return (Window) parentComponent;
		return getWindowForComponent(parentComponent.getParent());
	}

	/**
	 * One value's name, numeric type code and raw data; valueName is public and rewritten to
	 * "(Default)" for display.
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

	/**
	 * Two UInt halves laid out as a native structure, passed to RegEnumKeyEx to receive each
	 * subkey's last-write time.
	 */
	private static class FILETIME extends Structure {
		public UInt dwLowDateTime;
		public UInt dwHighDateTime;
		public FILETIME() {
			this.dwLowDateTime = new UInt();
			this.dwHighDateTime = new UInt();
			initialize(new Argument[] { dwLowDateTime, dwHighDateTime });
		}
	}
}
