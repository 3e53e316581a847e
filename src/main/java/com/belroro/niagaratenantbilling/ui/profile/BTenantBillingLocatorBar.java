/*
 * Builds a locator bar that, when run inside an applet shell, shows a banner with a brand logo and
 * background colour read from the station's tenant billing service, plus a row of hand-painted
 * tabs for the views available on the active ord. activeViewChanged drives the bar. It first calls
 * initLogo, which tries to load the logo and then rebuilds the banner through initUi. It then
 * rebuilds the tab grid from the shell tab's view agents. doLayout pins that grid to the
 * bottom-right corner. The logo and brush are static, so once loaded they are shared by every
 * instance in the VM and never reloaded.
 */
package com.belroro.niagaratenantbilling.ui.profile;

import com.tridium.fox.sys.BFoxSession;
import com.tridium.ui.theme.Theme;
import com.tridium.workbench.shell.BNiagaraWbApplet;
import com.tridium.workbench.shell.BNiagaraWbShell;
import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.BSize;
import javax.baja.gx.Graphics;
import javax.baja.gx.PathGeom;
import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.BAuxWidget;
import javax.baja.workbench.BWbLocatorBar;
import javax.baja.workbench.BWbShell;

public final class BTenantBillingLocatorBar extends BWbLocatorBar {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BTenantBillingLocatorBar.class);

    /**
     * Adds the tab grid as an unnamed child, and the negative column gap overlaps neighbouring
     * tabs by one pixel. initUi only builds a banner here if an earlier instance already loaded
     * the static logo.
     */
    public BTenantBillingLocatorBar(BWbShell shell) {
        this.shell = (BNiagaraWbShell) shell;
        add(null, views);
        views.setColumnGap(-1);
        initUi();
    }

    private void initLogo() {

        // Once the load succeeds, this check makes it happen once per VM. If the shell is not an
        // applet, or loading fails before logo is assigned, logo stays null and the attempt
        // repeats on the next view change.
        if (logo == null) {

            try {

                // Only an applet shell supplies the fox session used to resolve the station
                // service; any other shell leaves the logo unset.
                if (shell instanceof BNiagaraWbApplet) {
                    BNiagaraWbApplet applet = (BNiagaraWbApplet) shell;
                    BFoxSession session = applet.getFoxSession();

                    BOrd ord = BOrd.make("station:|service:niagaraTenantBilling:TenantBillingService");
                    BTenantBillingService srv = (BTenantBillingService) ord.get(session);
                    srv.loadSlots();
                    logo = BImage.make(srv.getBrandLogo());
                    // The logo ord resolves relative to the service's nav ord.
                    logo.setBaseOrd(srv.getNavOrd());
                    logo.sync();
                    // The brand colour is decoded from its string form into a BColor, then turned
                    // into the brush that fills the banner.
                    backgroundBrush = ((BColor) BColor.DEFAULT.decodeFromString(
                            srv.getBrandBkColor().toString())).toBrush();
                }

            } catch (Exception e) {
                TenantBillingToolkit.log.log(Level.SEVERE, "Could not load target logo", e);
            }

            // Runs even after a failed load; initUi does nothing while logo is null.
            initUi();
        }

    }

    /**
     * Puts the logo at the left of a solid-bordered banner filled with backgroundBrush, wraps that
     * in an inset border, and makes it the bar's centre. Without a logo the centre is left
     * untouched.
     */
    private void initUi() {
        if (logo != null) {
            BEdgePane edge = new BEdgePane();
            edge.setLeft(new BLabel(logo));

            BBorderPane banner = new BBorderPane(edge, BBorder.solid, BInsets.DEFAULT);
            banner.setFill(backgroundBrush);

            setCenter(new BBorderPane(banner, BBorder.inset, BInsets.DEFAULT));
            relayout();
        }
    }

    @Override
    public void activeViewChanged() {

        initLogo();

        // Failures are logged rather than propagated, so the bar keeps whatever tabs were added
        // before the error.
        try {
            AgentList agents = shell.tab().getViewAgents();
            AgentInfo current = shell.tab().getViewAgent();
            views.removeAll();
            if (agents != null) {
                // One column per agent keeps all tabs in a single row; for example, three agents
                // give a 1x3 grid.
                views.setColumnCount(agents.size());
                for (int i = 0; i < agents.size(); ++i) {
                    String name = agents.get(i).getDisplayName(null);
                    BImage icon = BImage.make(agents.get(i).getIcon(null));
                    // Reference comparison marks the tab whose agent is the one the shell tab
                    // currently shows.
                    boolean active = current == agents.get(i);

                    String agentId = agents.get(i).getAgentId();
                    // Appending a view scheme to the active ord means a click reopens the same
                    // target in that view.
                    BOrd ord = BOrd.make(shell.getActiveOrd(), "view:" + agentId);
                    views.add(null, new BAuxWidget(new ViewTab(name, icon, ord, active)));
                }
                // Relaying out the parent lets doLayout reposition the grid at its new preferred
                // width.
                views.getParentWidget().relayout();
            }
        } catch (Exception e) {
            TenantBillingToolkit.log.log(Level.SEVERE, "LocatarBar.activeViewChanged", e);
        }
    }

    /**
     * After the normal layout, places the tab grid at its preferred size, flush with the bottom
     * edge and 7 pixels in from the right. For example, a 300x40 bar with a 120x24 grid gives
     * bounds x=173, y=16.
     */
    @Override
    public void doLayout(BWidget[] kids) {
        super.doLayout(kids);

        views.computePreferredSize();
        double pw = views.getPreferredWidth();
        double ph = views.getPreferredHeight();
        views.setBounds(getWidth() - pw - 7, getHeight() - ph, pw, ph);
    }

    /**
     * Paints one tab with a cut top-left corner and turns a mouse press into a hyperlink to its
     * view ord.
     */
    protected class ViewTab extends BAuxWidget.Support {

        public ViewTab(String name, BImage icon, BOrd ord, boolean active) {
            this.name = name;
            this.icon = icon;
            this.ord = ord;
            this.active = active;
        }

        /**
         * Get the preferred size.
         */
        @Override
        public BSize getPreferredSize() {
            // Width is icon plus text plus 8 pixels of padding on each side. Height is the taller
            // of icon and font, plus 6 pixels on each side and 2 more. For example, a 16x16 icon,
            // 60-wide text and a 14-high font give 92 by 30.
            double pw = icon.getWidth() + font.width(name) + 2 * 8;
            double ph = Math.max(icon.getHeight(), font.getHeight()) + 2 * 6 + 2;
            return BSize.make(pw, ph);
        }

        @Override
        public void paint(Graphics g, double width, double height) {

            // This triangle fills the cut corner; together with the two rectangles below it, it
            // makes up the tab body.
            PathGeom geom = new PathGeom();
            geom.moveTo(true, 0, 7);
            geom.lineTo(false, 7, -7);
            geom.lineTo(false, 0, 7);
            geom.closePath();

            g.setBrush(active ? Theme.widget().getControlBackground() : BColor.make(0x999999).toBrush());
            g.fill(geom);

            g.fillRect(7, 0, width - 9, 7);

            // An active tab is filled 2 pixels lower than an inactive one, so the selected tab
            // reaches the bottom edge.
            g.fillRect(2, 7, width - 4, active ? height - 7 : height - 9);

            g.setBrush(BColor.black);
            g.strokeLine(7, 0, 0, 7);
            g.strokeLine(7, 0, width - 1, 0);
            g.strokeLine(0, 7, 0, height - 2);
            g.strokeLine(width - 1, 0, width - 1, height - 2);

            // Highlight lines on the top, the diagonal and the left edge, with a shadow on the
            // right, give a raised bevel. Inactive tabs use the plain control colour instead of
            // the highlight.
            g.setBrush(active ? Theme.widget().getControlHighlight() : Theme.widget().getControlBackground());
            g.strokeLine(7, 1, width - 2, 1);
            g.strokeLine(7, 1, 1, 7);
            g.strokeLine(1, 7, 1, height - (active ? 2 : 3));

            g.setBrush(Theme.widget().getControlShadow());
            g.strokeLine(width - 2, 1, width - 2, height - (active ? 2 : 3));

            // Centres the icon, a 4-pixel gap and the text as one block. For example, width 92,
            // icon 16 and text 60 give ix = 6.
            double ix = (width - icon.getWidth() - 4 - font.width(name)) / 2;
            double iy = (height - icon.getHeight()) / 2;
            g.drawImage(icon, ix, iy);

            g.setBrush(BColor.black);
            g.setFont(font);
            double tx = ix + icon.getWidth() + 4;
            // Places the baseline so the font's full height is vertically centred.
            double ty = (height - font.getHeight()) / 2 + font.getAscent();
            g.drawString(name, tx, ty);
        }

        @Override
        public void mousePressed(BMouseEvent event) {
            // A press anywhere on the tab navigates the shell to that tab's view ord.
            shell.hyperlink(ord);
        }

        protected String name;
        protected BImage icon;
        protected BOrd ord;
        protected boolean active = true;
    }

    /**
     * These statics are shared by every locator bar in the VM.
     */
    private static BFont font = Theme.widget().getBoldText();
    private static BImage logo = null;
    private static BBrush backgroundBrush = BColor.white.toBrush();

    ///////////////////////////////////////////////////////////////
    // Attributes
    ///////////////////////////////////////////////////////////////
    protected BNiagaraWbShell shell;
    protected BGridPane views = new BGridPane();

}
