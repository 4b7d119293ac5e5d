package com.garvarix.demo.j2native.demos;

import com.garvarix.demo.j2native.tools.SysInfoUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel that draws a centered notice over its children whenever the program is not running on
 * Windows.
 */
class NotWindowsPanel extends JPanel {

    NotWindowsPanel(LayoutManager layout) {
        super(layout);
    }

    public void paint(Graphics g) {
        // The children are painted first so the notice stays on top of them.
        super.paint(g);
        if (!SysInfoUtil.isWin()) {
            Font font = g.getFont();
            font = font.deriveFont(Font.BOLD, 20f);
            String str = "To view this demo run it under windows";
            FontMetrics fm = this.getFontMetrics(font);

            g.setFont(font);
            g.setColor(Color.black);
            // Centering example: for a 400-wide panel and a 200-wide string, x is (400-200)/2 =
            // 100. The y value is the baseline: the top of the centred line box plus the ascent.
            g.drawString(str,
                    (getWidth() - fm.stringWidth(str)) / 2,
                    (getHeight() - fm.getHeight()) / 2 + fm.getAscent()
            );
        }
    }
}
