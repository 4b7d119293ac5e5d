// A plain stand-in for the Windows host (not the real API), written for this demo: the advapi32
// registry functions over a registry read from a .reg text file (Windows registry export format)
// named by the system property winstandin.registry; no property or no file gives empty hives.
package winstandin;

import static winstandin.WindowsStandIn.num;
import static winstandin.WindowsStandIn.ref;
import static winstandin.WindowsStandIn.set;

import com.garvarix.j2native.AnsiString;
import com.garvarix.j2native.Argument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TreeMap;

/**
 * RegOpenKeyA, RegEnumKeyExA, RegEnumValueA and RegCloseKey; they return 0, 2 (not found), 6
 * (invalid handle), 234 (more data) or 259 (no more items).
 */
final class Registry {

    /** The hives by handle - 0x80000000 (0x80000004 is not provided). */
    private static final String[] HIVES = {"HKEY_CLASSES_ROOT", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE",
            "HKEY_USERS", null, "HKEY_CURRENT_CONFIG"};
    /** The A functions hand strings in the platform charset. */
    private static final Charset ANSI = Charset.defaultCharset();
    private static Key[] hives;

    private Registry() {
    }

    /** A key: subkeys in case-insensitive name order, values in file order. */
    private static final class Key {
        final String name;
        final TreeMap<String, Key> keys = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final LinkedHashMap<String, Value> values = new LinkedHashMap<>();

        Key(String name) {
            this.name = name;
        }
    }

    private record Value(String name, int type, byte[] data) {
    }

    /** RegOpenKeyA(hKey, subKey, phkResult) */
    static void openKey(Argument ret, Argument[] a) {
        Key key = key(a[0]);
        if (key == null) {
            set(ret, 6);
            return;
        }
        String subKey = WindowsStandIn.str(a[1]);
        // Unlike Windows, which hands back hKey itself for a NULL or empty subkey, this stub
        // always gives a new handle.
        for (String name : subKey == null ? new String[0] : subKey.split("\\\\"))
            if (key != null && !name.isEmpty())
                key = key.keys.get(name);
        if (key != null)
            set(ref(a[2]), WindowsStandIn.newHandle(key));
        set(ret, key == null ? 2 : 0);
    }

    /** RegEnumKeyExA(hKey, index, lpName, lpcchName, reserved, class, cchClass, lpftLastWriteTime) */
    static void enumKey(Argument ret, Argument[] a) {
        // The class and last-write-time arguments are left unwritten here; Windows fills them when
        // they are not NULL.
        Key key = key(a[0]);
        int index = (int) num(a[1]);
        set(ret, key == null ? 6 : index >= key.keys.size() ? 259
                : putName(new ArrayList<>(key.keys.values()).get(index).name, a[2], a[3]));
    }

    /** RegEnumValueA(hKey, index, lpValueName, lpcchValueName, reserved, lpType, lpData, lpcbData) */
    static void enumValue(Argument ret, Argument[] a) {
        Key key = key(a[0]);
        int index = (int) num(a[1]);
        if (key == null || index >= key.values.size()) {
            set(ret, key == null ? 6 : 259);
            return;
        }
        Value value = new ArrayList<>(key.values.values()).get(index);
        int result = putName(value.name, a[2], a[3]);
        if (result == 0) {
            set(ref(a[5]), value.type);
            Argument size = ref(a[7]), data = ref(a[6]);
            if (value.data.length > num(size))
                result = 234;
            else
                data.fromBytesValue(Arrays.copyOf(value.data, data.getLength()), 0);
            set(size, value.data.length);
        }
        set(ret, result);
    }

    /** RegCloseKey(hKey) */
    static void closeKey(Argument ret, Argument[] a) {
        Key key = key(a[0]);
        if (key != null && hive(num(a[0])) == null)
            WindowsStandIn.closeHandle(num(a[0]));
        set(ret, key == null ? 6 : 0);
    }

    /** Writes the name and its length (without terminator) when it fits the buffer, else 234. */
    private static int putName(String name, Argument buffer, Argument length) {
        Argument size = ref(length);
        if (name.length() >= num(size))
            return 234;
        ((AnsiString) ref(buffer)).setValue(name);
        set(size, name.length());
        return 0;
    }

    private static Key key(Argument hKey) {
        long h = num(hKey);
        Object key = hive(h) != null ? hive(h) : WindowsStandIn.handle(h);
        return key instanceof Key ? (Key) key : null;
    }

    /** The hive of a predefined handle (compared in the low 32 bits), else null. */
    private static synchronized Key hive(long h) {
        // The file is read once, on first use; unlike the Windows registry, later edits to it are
        // not seen.
        if (hives == null)
            hives = load();
        h = (h & 0xFFFFFFFFL) - 0x80000000L;
        return h >= 0 && h < HIVES.length ? hives[(int) h] : null;
    }

    /** Reads the file: REGEDIT4 or version 5.00 (UTF-16LE with BOM, or plain text). */
    private static Key[] load() {
        Key[] hives = new Key[HIVES.length];
        for (int i = 0; i < HIVES.length; i++)
            hives[i] = HIVES[i] == null ? null : new Key(HIVES[i]);
        String file = System.getProperty("winstandin.registry");
        if (file == null || !new File(file).isFile())
            return hives;
        byte[] raw;
        try {
            raw = Files.readAllBytes(new File(file).toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String text = raw.length > 1 && raw[0] == (byte) 0xFF && raw[1] == (byte) 0xFE
                ? new String(raw, 2, raw.length - 2, StandardCharsets.UTF_16LE) : new String(raw, ANSI);
        text = text.startsWith("\uFEFF") ? text.substring(1) : text;
        boolean unicode = text.startsWith("Windows Registry Editor Version 5.00");
        Key key = null;
        for (String line : text.replaceAll("\\\\[ \\t]*\\r?\\n[ \\t]*", "").split("\\r?\\n")) {
            line = line.trim();
            if (line.startsWith("[")) {
                String[] path = line.substring(1, line.lastIndexOf(']')).split("\\\\");
                int hive = Arrays.asList(HIVES).indexOf(path[0].toUpperCase(Locale.ROOT));
                key = hive < 0 ? null : hives[hive];
                for (int i = 1; key != null && i < path.length; i++)
                    key = key.keys.computeIfAbsent(path[i], Key::new);
            } else if (key != null && (line.startsWith("@") || line.startsWith("\""))) {
                StringBuilder name = new StringBuilder();
                int i = line.startsWith("@") ? 1 : unquote(line, 1, name);
                Value value = value(name.toString(), line.substring(line.indexOf('=', i) + 1).trim(), unicode);
                if (value != null)
                    key.values.put(value.name.toLowerCase(Locale.ROOT), value);
            }
        }
        return hives;
    }

    /** A value from its data text: "string", dword:, hex: or hex(type):; null for others. */
    private static Value value(String name, String data, boolean unicode) {
        if (data.startsWith("\"")) {
            StringBuilder text = new StringBuilder();
            unquote(data, 1, text);
            return new Value(name, 1, (text + "\0").getBytes(ANSI));
        }
        if (data.startsWith("dword:")) {
            int v = (int) Long.parseLong(data.substring(6).trim(), 16);
            return new Value(name, 4, new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
        }
        if (!data.startsWith("hex"))
            return null;
        int colon = data.indexOf(':');
        int type = colon > 3 ? Integer.parseInt(data.substring(4, colon - 1), 16) : 3;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (String b : data.substring(colon + 1).split(","))
            if (!b.isBlank())
                bytes.write(Integer.parseInt(b.trim(), 16));
        byte[] raw = bytes.toByteArray();
        // string types of a version 5 file are UTF-16LE; the A functions hand them as ANSI
        if (unicode && (type == 1 || type == 2 || type == 7))
            raw = new String(raw, StandardCharsets.UTF_16LE).getBytes(ANSI);
        return new Value(name, type, raw);
    }

    /** Appends the quoted text from index i (after the opening quote), with \\ and \" escapes. */
    private static int unquote(String s, int i, StringBuilder out) {
        for (char c; (c = s.charAt(i++)) != '"';)
            out.append(c == '\\' ? s.charAt(i++) : c);
        return i;
    }
}
