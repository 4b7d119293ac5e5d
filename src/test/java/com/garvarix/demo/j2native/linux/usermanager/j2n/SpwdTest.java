package com.garvarix.demo.j2native.linux.usermanager.j2n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garvarix.demo.j2native.linux.usermanager.info.UserInfo;
import com.garvarix.demo.j2native.tools.NativeLibraryHelper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class SpwdTest {

    /** Root's shadow day fields as read through getspent match /etc/shadow (an empty field is -1). */
    @Test
    void rootShadowDaysMatchEtcShadow() throws Exception {
        String line = Files.readAllLines(Paths.get("/etc/shadow")).stream()
                .filter(l -> l.startsWith("root:")).findFirst().get();
        int[] want = new int[6];
        // Limit -1 keeps trailing empty fields. Without it an empty expire field would be dropped
        // and f[7] would be out of range.
        String[] f = line.split(":", -1);
        for (int i = 0; i < 6; i++)
            want[i] = f[i + 2].isEmpty() ? -1 : Integer.parseInt(f[i + 2]);

        NativeLibraryHelper.getInstance();
        InfoProvider.getInfoProvider().loadInfos();
        UserInfo root = (UserInfo) InfoProvider.getInfoProvider().getAllUsers().stream()
                .filter(u -> "root".equals(((UserInfo) u).getUserName())).findFirst().get();
        int[] got = {root.getDateOfLastChange(), root.getMinDaysChange(), root.getMaxDaysChange(),
                root.getDaysToWarn(), root.getDaysInactive(), root.getDaysExpire()};
        assertEquals(java.util.Arrays.toString(want), java.util.Arrays.toString(got));
        // Field 1 holds the password hash, compared exactly as stored.
        assertEquals(f[1], root.getUserPass());
    }
}
