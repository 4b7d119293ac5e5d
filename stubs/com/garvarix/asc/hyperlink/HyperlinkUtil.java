/*
 * Small stand-in replacement for an outside library that cannot be had; it holds only what the
 * demo calls.
 */
package com.garvarix.asc.hyperlink;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens addresses in the system browser.
 */
public class HyperlinkUtil {

    /**
     * Opens the url with java.awt.Desktop where it can browse, else with xdg-open. A failure is
     * printed to standard error, never thrown.
     */
    public static void openInternetBrowser(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                new ProcessBuilder("xdg-open", url).start();
            }
        } catch (Exception e) {
            System.err.println("Cannot open " + url + ": " + e);
        }
    }
}
