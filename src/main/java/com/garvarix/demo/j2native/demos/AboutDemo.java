/*
 * Shows a fixed HTML welcome text as a read-only, scrollable page inside a titled panel, and hands
 * clicked links to HyperlinkUtil. It overrides only the identity and panel getters of
 * DemoableAdapter. Lifecycle callbacks and init come from the adapter, so init still records the
 * parent component, and getSrcPanel inherits null. getDemoPanel does all the work, building a
 * fresh panel each time it is called, while the option and description getters just return fields.
 */
package com.garvarix.demo.j2native.demos;

import com.garvarix.asc.hyperlink.HyperlinkUtil;
import com.garvarix.demo.j2native.DemoableAdapter;
import com.garvarix.demo.j2native.Util;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A static page: it reports STATE_NONE and no content descriptions, so it carries no changing data
 * of its own.
 */
public class AboutDemo extends DemoableAdapter {
    /**
     * Returned by getID. It has the same text as the caption, so the ID and the visible title
     * match until one of them is changed on its own.
     */
    public static final String CONSTRAINT_ABOUT = "About";
    /**
     * Used both by getCaption and as the title of the border drawn around the page.
     */
    public static final String CAPTION_ABOUT = "About";

    /**
     * The whole page as HTML, with its own style block that repeats the rules of the adapter's css
     * constant rather than referencing it, so editing one does not change the other. Its anchors
     * are what the listener in getDemoPanel reacts to.
     */
    public static final String INTRO_ABOUT = "<html><head>"+
        "<style type='text/css'>"+
        "a { color : #D60000; }"+
        "body { font-family : Verdana; font-size : 10px;}"+
        "</style>"+
        "</head>"+
        "<body>"+
        "<p color=black text-align=justify>"+
        "&nbsp;&nbsp;&nbsp;&nbsp;The  Examplesoft company welcomes you. We are glad that you’"+
        "ve got interested by our J2Native product and downloaded the demo version. We ho"+
        "pe and believe that you will find the possibilities of the library valuable and "+
        "sufficient for you and the demo will convince you of the right choice you’ve mad"+
        "e.<br>"+
        "&nbsp;&nbsp;&nbsp;&nbsp;If you still don’t know what J2Native is and how useful"+
        " it can be for you, you should get acquainted with the brief information about t"+
        "he product, given below. You can find the full description of the library in the"+
        " appropriate section of our website. If you have any questions, you can address"+
        " them to the support team. We’ll be glad to answer them.<br>"+
        "&nbsp;&nbsp;&nbsp;&nbsp;J2Native is a Java library which serves as a means of c"+
        "onnection between Java and native libraries. It means that each time you need to"+
        " go to the system or to one of your own libraries you may use J2Native for that."+
        " Such a necessity may arise when in order to increase your programme performanc"+
        "e you place a part of the code into native libraries, or when Java platform does"+
        "n’t have some necessary possibilities, or when you have legacy software and you "+
        "are planning to use it in a new Java application, or… whatever, there can be lo"+
        "ts of variants. And only one thing unites them – you have to take functions fro"+
        "m native libraries, impart some parameters to them and get the necessary result"+
        ". At the same time you want to preserve control over the application and not to "+
        "exceed the bounds of pure Java. Besides you want to save your time and not to s"+
        "pend it on studying JNI, but the most important is that you want to create the "+
        "necessary code quickly and easily. J2Native is a special tool which was created"+
        " exactly for these purposes. Making use of J2Native for achieving of your goals"+
        ", you will get everything you want and even more. With the help of J2Native you"+
        " can widely use the potential of the platform being the basis of your system. S"+
        "uch things as icons in system tray and/or windows of various shape will become "+
        "available to you due to the use of the library. All Java platform limitations w"+
        "ill disappear for you as a software creator and nothing will constrain your imag"+
        "ination any longer. Thanks to J2Native you will get a unique opportunity to crea"+
        "te outstanding applications. And you will get all this, working with Java only."+
        "<br><br>"+
        "<b>Technical advantages:</b>"+
        "</p>"+
        "<table cellspacing=0 cellpadding=0 border=0>"+
        "<tr><td valign=top color=black>&nbsp;</td><td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>-</td>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black><b>Full support of native calling conventions.</b></td>"+
        "</tr><tr>"+
        "<td valign=top color=black>&nbsp;</td><td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>J2Native supports STDCALL and CDECL calling convent"+
        "ions, as well as all compound data such as structures and unions. Callbacks are"+
        " also fully supported and can be used in a cross-platform cooperation as well a"+
        "s any other argument. Full support of native calling conventions.</td>"+
        "</tr><tr>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>-</td>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black><b>Automatic resource management.</b></td>"+
        "</tr><tr>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>Any object created by J2Native releases automaticall"+
        "y when you do not need it any longer. Thus, all J2Native objects can be viewed "+
        "as usual Java objects, which will be gathered into Java garbage collector.</td>"+
        "</tr><tr>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>-</td>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black><b>Efficient performance.</b></td>"+
        "</tr><tr>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>&nbsp;</td>"+
        "<td valign=top color=black>Taking into account the fact that efficiency is our p"+
        "riority, we can say that a considerable amount of time and attention was devote"+
        "d to J2Native performance optimization. As a result the library is fast, reliab"+
        "le and save.</td>"+
        "</tr>"+
        "</table>"+
        "<p color=black>"+
        "&nbsp;&nbsp;&nbsp;&nbsp;This is only a short list of J2Native advantages over t"+
        "he similar software, the full list is available at our web-site. And despite th"+
        "e fact that J2Native possibilities are impressive, we keep on improving them. A"+
        "t the same time we consider our customers’ desires and expectations when  worki"+
        "ng out every new version.<br>"+
        "&nbsp;&nbsp;&nbsp;&nbsp;And now we invite you to have a look at our demonstrati"+
        "on copy."+
        "</p><br><br><b>Links:</b>"+
        "<table cellspacing=0 cellpadding=0 border=0>"+
        "<tr>"+
        "<td valign=top color=black>&nbsp;&nbsp;-&nbsp;&nbsp;<b>Examplesoft web site:</b>"+
        "</td><td>&nbsp;"+
        "<a href=http://www.examplesoft.example>http://www.examplesoft.example</a></td>"+
        "</tr><tr>"+
        "<td valign=top color=black>&nbsp;&nbsp;-&nbsp;&nbsp;<b>J2Native web page:</b>"+
        "</td><td>&nbsp;"+
        "<a href=http://www.examplesoft.example/products/j2native.html>http://www.examplesoft.example/pr"+
        "oducts/j2native.html</a>"+
        "</td>"+
        "</tr><tr>"+
        "<td valign=top color=black>&nbsp;&nbsp;-&nbsp;&nbsp;<b>Obfuscation by Allatori:"+
        "</b></td><td>&nbsp;"+
        "<a href=http://www.allatori.com>http://www.allatori.com</a>"+
        "</td>"+
        "</tr>"+
        "</table>"+
        "</body>"+
        "</html>"
        ;

    /**
     * Returned by getOptionPanel, which therefore yields null while this field is unset.
     */
    private JPanel jPanelOptions = null;
    /**
     * Returned by getDescriptionPanel, which yields null while this field is unset.
     */
    private JPanel jPanelDesc = null;

    public AboutDemo() {
    }

    /**
     * Returns the fixed ID in place of the adapter's null.
     */
    public String getID() {
        return CONSTRAINT_ABOUT;
    }

    public String getCaption() {
        return CAPTION_ABOUT;
    }

    /**
     * Returns null, not an empty Vector, so a caller that iterates the result has to test for null
     * first.
     */
    public Vector getContentDescriptions() {
        return null;
    }

    public int getState() {
        return STATE_NONE;
    }

    /**
     * Builds the panel anew on every call. Nothing is cached, so each call creates new components
     * and a new listener, and no earlier panel is reused.
     */
    public JPanel getDemoPanel() {
        final JPanel jPanelAbout = new JPanel(new GridBagLayout());
        // The border title is the caption constant, drawn in black instead of the look-and-feel's
        // title colour.
        TitledBorder titledBorder = BorderFactory.createTitledBorder(CAPTION_ABOUT);
        titledBorder.setTitleColor(Color.black);
        jPanelAbout.setBorder(titledBorder);
        // The text/html content type makes the pane parse INTRO_ABOUT with Swing's HTML editor
        // kit, so tags and the style block are rendered rather than shown as text.
        final JEditorPane jEditorPane = new JEditorPane("text/html", INTRO_ABOUT);
        // Read-only mode also matters for links: the HTML editor kit fires hyperlink events only
        // while the pane is not editable, so the listener below would stay silent otherwise.
        jEditorPane.setEditable(false);
        // Moves the caret to the first character so the scroll pane shows the top of the text when
        // it appears, rather than scrolling to wherever the caret was left after loading.
        jEditorPane.setCaretPosition(0);
        // Copies the panel's background so the text looks printed on the panel rather than in a
        // separate white box.
        jEditorPane.setBackground(jPanelAbout.getBackground());
        jEditorPane.addHyperlinkListener(
            new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent hle) {
                    // Only clicks count; the ENTERED and EXITED events that hovering produces are
                    // ignored.
                    if ((hle.getEventType()) == HyperlinkEvent.EventType.ACTIVATED) {
                        // getURL is null when the href cannot be turned into a URL, so such links
                        // do nothing instead of failing on toString.
                        if (hle.getURL() != null) {
                            // Passes the URL as a string to HyperlinkUtil.openInternetBrowser.
                            HyperlinkUtil.openInternetBrowser(hle.getURL().toString());
                        }
                    }
                }
            }
        );
        // Wraps the pane so text taller than the panel can be scrolled.
        JScrollPane jScrollPaneLeft = new JScrollPane(jEditorPane);
        // The scroll pane fills the single grid cell with weights 1.0 and 1.0, so it takes all
        // extra space.
        Util.constrain(jPanelAbout, jScrollPaneLeft,
            0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0, 0, 5, 0, 5);
        return jPanelAbout;
    }

    public JPanel getOptionPanel() {
        // Returns the field when it is set and null otherwise, which in both cases is just the
        // field's own value.
        if (jPanelOptions != null ) {
            return jPanelOptions;
        }
        return null;
    }

    public JPanel getDescriptionPanel() {
        // Same pattern as getOptionPanel: the result is the field's value, null while unset.
        if (jPanelDesc != null ) {
            return jPanelDesc;
        }
        return null;
    }

}
