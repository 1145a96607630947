/*
 * Shows the bonfire menu built from the OpenBonfirePayload the server sends, with level up and
 * leave always present and travel and bottomless box added when the payload flags allow them. The
 * constructor fixes the option list and flattens the destinations into heading and bonfire rows,
 * and init lays out the menu and travel panel from the screen size. Mouse and key handlers move
 * `selected` in the menu or `travelSelected` in the travel panel, depending on `travelOpen`.
 * Activating an entry opens a level-up screen, toggles the panel, or sends a box or travel payload
 * to the server. Row indices always address the full travelRows list, and scrolling only changes
 * which slice is drawn and hit-tested.
 */
package com.dorbenex.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.dorbenex.data.BonfireRef;
import com.dorbenex.network.BonfireActionPayload;
import com.dorbenex.network.BonfireTravelPayload;
import com.dorbenex.network.ClientSoulsCache;
import com.dorbenex.network.OpenBonfirePayload;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.jspecify.annotations.Nullable;

/** The bonfire menu: level up, travel, bottomless box, leave — plus a destination picker. */
public class BonfireScreen extends Screen {
    private static final int MENU_WIDTH = 150;
    private static final int OPTION_HEIGHT = 20;
    private static final int TRAVEL_ROW_HEIGHT = 16;

    /**
     * Kept for drawing, and for the current bonfire position that every server payload from this
     * screen carries.
     */
    private final OpenBonfirePayload data;
    private enum Option {
        LEVEL_UP("screen.dorbenex.bonfire.level_up"),
        TRAVEL("screen.dorbenex.bonfire.travel"),
        BOTTOMLESS_BOX("screen.dorbenex.bonfire.bottomless_box"),
        LEAVE("screen.dorbenex.bonfire.leave");

        final String key;

        Option(String key) {
            this.key = key;
        }
    }

    // A travel list row is either a dimension heading or a bonfire. Keeping headings in the
    // same list as bonfires lets keyboard selection skip them without needing side tables.
    private record TravelRow(@Nullable Component heading, @Nullable BonfireRef bonfire) {
    }

    /**
     * List order is both draw order and keyboard order. It always starts with LEVEL_UP and ends
     * with LEAVE, so it is never empty, which the modulo wrapping in keyPressed relies on.
     */
    private final List<Option> options = new ArrayList<>();
    private final List<TravelRow> travelRows = new ArrayList<>();
    /**
     * Index into options. It starts at 0, so LEVEL_UP is highlighted first.
     */
    private int selected;
    /**
     * While true, keys and hover go to the travel panel, and menu entries other than TRAVEL are
     * drawn dimmed.
     */
    private boolean travelOpen;
    /**
     * Index into travelRows of a bonfire row, or -1 for none. It is set only from travelRowAt and
     * moveTravelSelection, and both skip heading rows.
     */
    private int travelSelected = -1;
    /**
     * First row drawn in the panel, kept within 0..size-visible by clampTravelScroll.
     */
    private int travelScroll;
    /**
     * Layout values below are recomputed on every init, so they follow window resizes.
     */
    private int menuX;
    private int titleY;
    private int menuY;
    private int travelX;
    private int travelY;
    private int travelWidth;
    private int travelHeight;
    private int visibleTravelRows;

    public BonfireScreen(OpenBonfirePayload data) {
        super(Component.translatable("screen.dorbenex.bonfire"));
        this.data = data;
        options.add(Option.LEVEL_UP);
        if (data.travel()) options.add(Option.TRAVEL);
        if (data.box()) options.add(Option.BOTTOMLESS_BOX);
        options.add(Option.LEAVE);
        buildTravelRows();
    }

    /**
     * Example: standing at an overworld bonfire with destinations nether A, overworld B and nether
     * C gives the rows Overworld heading, B, Nether heading, A, C.
     */
    private void buildTravelRows() {
        // LinkedHashMap keeps this bonfire's dimension group first, followed by the other
        // dimensions in the order their destinations arrive.
        Map<String, List<BonfireRef>> byDimension = new LinkedHashMap<>();
        // Seeding the current dimension with an empty list reserves the first slot for it even
        // before any of its destinations arrive.
        byDimension.put(data.bonfire().dimension(), new ArrayList<>());
        for (BonfireRef ref : data.destinations()) {
            byDimension.computeIfAbsent(ref.dimension(), d -> new ArrayList<>()).add(ref);
        }
        for (var group : byDimension.entrySet()) {
            // A group with no destinations gets no heading. If there are no destinations at all,
            // travelRows stays empty and the panel shows its empty message.
            if (group.getValue().isEmpty()) continue;
            travelRows.add(new TravelRow(SoulsUi.dimensionName(group.getKey()), null));
            for (BonfireRef ref : group.getValue()) travelRows.add(new TravelRow(null, ref));
        }
    }

    @Override
    protected void init() {
        // Example at 480x270: menuX 40, titleY 54, menuY 102, travelX max(220, 230) = 230,
        // travelWidth max(140, min(280, 226)) = 226, travelHeight 172, visibleTravelRows
        // (172-34)/16 = 8.
        menuX = Math.max(28, this.width / 12);
        titleY = Math.max(18, this.height / 5);
        menuY = titleY + 48;

        travelX = Math.max(menuX + MENU_WIDTH + 30, this.width / 2 - 10);
        travelWidth = Math.max(140, Math.min(280, this.width - travelX - 24));
        // The panel width is fixed first, then the x position is pulled left so the panel ends at
        // least 8 px before the right edge.
        travelX = Math.max(8, Math.min(travelX, this.width - travelWidth - 8));
        travelY = titleY;
        travelHeight = Math.max(80, this.height - travelY - 44);
        // Rows start 30 px below the panel top, and 4 more px are held back at the bottom. At
        // least one row is always visible.
        visibleTravelRows = Math.max(1, (travelHeight - 34) / TRAVEL_ROW_HEIGHT);
        // A resize can shrink the visible count, so an old scroll offset may now lie past the new
        // maximum.
        clampTravelScroll();
    }

    private int optionY(int index) {
        return menuY + index * OPTION_HEIGHT;
    }

    /**
     * The hit box starts 10 px left of menuX and is shifted up around the text, matching the
     * selection bar drawn in drawOptions. Returns the first matching index, or -1.
     */
    private int optionAt(double mouseX, double mouseY) {
        for (int i = 0; i < options.size(); i++) {
            if (SoulsUi.inside(mouseX, mouseY, menuX - 10, optionY(i) - OPTION_HEIGHT / 2 + 4,
                    MENU_WIDTH, OPTION_HEIGHT)) {
                return i;
            }
        }
        return -1;
    }

    private int travelRowY(int visibleIndex) {
        return travelY + 30 + visibleIndex * TRAVEL_ROW_HEIGHT;
    }

    /**
     * Only visible rows are tested, and heading rows are never hits. The result is an absolute
     * index into travelRows, not a visible slot.
     */
    private int travelRowAt(double mouseX, double mouseY) {
        if (!travelOpen) return -1;
        for (int v = 0; v < visibleTravelRows; v++) {
            int index = travelScroll + v;
            if (index >= travelRows.size()) break;
            if (travelRows.get(index).bonfire() == null) continue;
            if (SoulsUi.inside(mouseX, mouseY, travelX + 6, travelRowY(v), travelWidth - 12,
                    TRAVEL_ROW_HEIGHT)) {
                return index;
            }
        }
        return -1;
    }

    private void clampTravelScroll() {
        // Example: 12 rows with 8 visible allow scroll 0..4. With fewer rows than fit, the maximum
        // is 0.
        int maxScroll = Math.max(0, travelRows.size() - visibleTravelRows);
        travelScroll = Math.max(0, Math.min(travelScroll, maxScroll));
    }

    private void ensureTravelSelectionVisible() {
        if (travelSelected < 0) return;
        // Scrolling up to the selection also reveals the heading just above it. For example, a
        // selection at row 1 under a heading at row 0 scrolls to 0.
        if (travelSelected < travelScroll) {
            travelScroll = travelSelected;
            if (travelScroll > 0 && travelRows.get(travelScroll - 1).heading() != null) travelScroll--;
        } else if (travelSelected >= travelScroll + visibleTravelRows) {
            // Scrolling down puts the selection on the last visible line. For example, selection
            // 10 with 8 visible gives scroll 3.
            travelScroll = travelSelected - visibleTravelRows + 1;
        }
        clampTravelScroll();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        // Dim the world and darken the left side behind the menu.
        g.fill(0, 0, this.width, this.height, 0x30000000);
        SoulsUi.horizontalGradient(g, 0, 0, this.width * 2 / 3, this.height, 0xC8000000, 0);
        // Soft vignette at the top and bottom.
        g.fillGradient(0, 0, this.width, this.height / 4, 0x90000000, 0x00000000);
        g.fillGradient(0, this.height * 3 / 4, this.width, this.height, 0x00000000, 0x90000000);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);

        drawHeader(g);
        drawOptions(g);
        drawStatus(g);
        if (travelOpen) {
            // Starting a new stratum places the travel panel over the menu and status text drawn
            // before it.
            g.nextStratum();
            drawTravel(g);
        }
    }

    private void drawHeader(GuiGraphicsExtractor g) {
        Component name = SoulsUi.bonfireName(data.bonfire());
        // The name is drawn at double size only if its doubled width fits in 45% of the screen. At
        // width 480, a 100 px name doubles to 200, which is within 216, so it scales.
        float scale = font.width(name) * 2 <= this.width * 0.45F ? 2.0F : 1.0F;
        SoulsUi.scaledText(g, font, name, menuX, titleY, scale, SoulsUi.GOLD_BRIGHT, true);
        // The dimension line sits under the title using the scaled line height, so it moves down
        // when the title is doubled.
        int below = titleY + Math.round(font.lineHeight * scale) + 4;
        g.text(font, SoulsUi.dimensionName(data.bonfire().dimension()), menuX, below, SoulsUi.TEXT_DIM, false);
        SoulsUi.fadeLine(g, menuX - 12, below + font.lineHeight + 6, 220, SoulsUi.GOLD, 0.75F);
    }

    private void drawOptions(GuiGraphicsExtractor g) {
        for (int i = 0; i < options.size(); i++) {
            Option option = options.get(i);
            int y = optionY(i);
            // While travel is open, only the TRAVEL entry can count as selected. isActive keeps it
            // lit whatever `selected` holds.
            boolean isSelected = i == selected && (!travelOpen || option == Option.TRAVEL);
            boolean isActive = travelOpen && option == Option.TRAVEL;

            if (isSelected || isActive) {
                SoulsUi.selection(g, menuX - 10, y - OPTION_HEIGHT / 2 + 4, MENU_WIDTH, OPTION_HEIGHT - 1);
                SoulsUi.diamond(g, menuX - 2, y + 3, SoulsUi.GOLD_BRIGHT);
            }
            int color = isSelected || isActive ? SoulsUi.GOLD_BRIGHT
                    : travelOpen ? SoulsUi.TEXT_DIM : SoulsUi.TEXT;
            g.text(font, Component.translatable(option.key), menuX + 8, y, color, true);
        }
    }

    /**
     * Level and souls are read from ClientSoulsCache on every frame, so a sync arriving while the
     * screen is open shows at once.
     */
    private void drawStatus(GuiGraphicsExtractor g) {
        int y = this.height - 34;
        SoulsUi.fadeLine(g, menuX - 12, y - 6, 220, SoulsUi.GOLD, 0.5F);
        Component level = Component.translatable("screen.dorbenex.level_label");
        Component souls = Component.translatable("screen.dorbenex.souls_held");
        g.text(font, level, menuX, y, SoulsUi.TEXT_DIM, false);
        g.text(font, SoulsUi.number(ClientSoulsCache.totalLevel()), menuX + font.width(level) + 6, y,
                SoulsUi.TEXT, true);
        g.text(font, souls, menuX + 90, y, SoulsUi.TEXT_DIM, false);
        g.text(font, SoulsUi.number(ClientSoulsCache.souls), menuX + 90 + font.width(souls) + 6, y,
                SoulsUi.SOUL_BLUE, true);
        Component hint = Component.translatable(travelOpen
                ? "screen.dorbenex.bonfire.hint_travel" : "screen.dorbenex.bonfire.hint");
        g.text(font, hint, menuX, y + 14, SoulsUi.TEXT_DISABLED, false);
    }

    private void drawTravel(GuiGraphicsExtractor g) {
        SoulsUi.panel(g, travelX, travelY, travelWidth, travelHeight);
        g.text(font, Component.translatable("screen.dorbenex.bonfire.travel"),
                travelX + 12, travelY + 9, SoulsUi.GOLD_BRIGHT, true);
        SoulsUi.fadeLine(g, travelX + 8, travelY + 22, travelWidth - 16, SoulsUi.GOLD, 0.5F);
        if (travelRows.isEmpty()) {
            Component none = Component.translatable("screen.dorbenex.bonfire.no_destinations");
            g.text(font, none, travelX + (travelWidth - font.width(none)) / 2,
                    travelY + travelHeight / 2 - 4, SoulsUi.TEXT_DIM, false);
            return;
        }

        // Falls back to the origin for distances when there is no player.
        Vec3 playerPos = minecraft.player != null ? minecraft.player.position() : Vec3.ZERO;
        for (int v = 0; v < visibleTravelRows; v++) {
            int index = travelScroll + v;
            if (index >= travelRows.size()) break;
            TravelRow row = travelRows.get(index);
            int y = travelRowY(v);
            int textY = y + (TRAVEL_ROW_HEIGHT - font.lineHeight) / 2 + 1;

            if (row.heading() != null) {
                g.text(font, row.heading(), travelX + 12, textY, SoulsUi.GOLD, false);
                continue;
            }
            BonfireRef ref = row.bonfire();
            if (ref == null) continue;
            boolean isSelected = index == travelSelected;
            if (isSelected) {
                SoulsUi.selection(g, travelX + 6, y, travelWidth - 12, TRAVEL_ROW_HEIGHT - 1);
                SoulsUi.diamond(g, travelX + 13, textY + 3, SoulsUi.GOLD_BRIGHT);
            }

            String where;
            if (ref.dimension().equals(data.bonfire().dimension())) {
                // Straight-line distance from the player to the block centre, rounded to whole
                // blocks. For example, offsets of 30, 0 and 40 give 50.
                int distance = (int) Math.round(Math.sqrt(playerPos.distanceToSqr(
                        Vec3.atCenterOf(ref.pos()))));
                where = SoulsUi.number(distance) + "m";
            } else {
                // Other dimension: show the coordinates instead of a distance.
                where = ref.pos().getX() + ", " + ref.pos().getZ();
            }
            int whereWidth = font.width(where);
            // The name gets the panel width minus 40 px minus the width of the distance text, and
            // is fitted into that space.
            String name = SoulsUi.fit(font, SoulsUi.bonfireName(ref).getString(),
                    travelWidth - 40 - whereWidth);
            g.text(font, name, travelX + 22, textY, isSelected ? SoulsUi.GOLD_BRIGHT : SoulsUi.TEXT, true);
            g.text(font, where, travelX + travelWidth - 12 - whereWidth, textY, SoulsUi.TEXT_DIM, false);
        }

        if (travelRows.size() > visibleTravelRows) {
            int trackTop = travelRowY(0);
            int trackHeight = visibleTravelRows * TRAVEL_ROW_HEIGHT;
            // Example: 12 rows with 8 visible give a track of 128, a thumb of max(8, 128*8/12) =
            // 85 and maxScroll 4. At scroll 2 the thumb sits 43*2/4 = 21 px down.
            int thumbHeight = Math.max(8, trackHeight * visibleTravelRows / travelRows.size());
            int maxScroll = travelRows.size() - visibleTravelRows;
            int thumbY = trackTop + (trackHeight - thumbHeight) * travelScroll / Math.max(1, maxScroll);
            int barX = travelX + travelWidth - 4;
            g.fill(barX, trackTop, barX + 1, trackTop + trackHeight, 0x40D9B26A);
            g.fill(barX - 1, thumbY, barX + 2, thumbY + thumbHeight, SoulsUi.GOLD);
        }
    }

    /**
     * Hovering a destination moves the travel selection. Hovering a menu entry counts only while
     * travel is closed. Moving off a row keeps the last selection.
     */
    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        int row = travelRowAt(mouseX, mouseY);
        if (row >= 0) travelSelected = row;
        else if (!travelOpen) {
            int option = optionAt(mouseX, mouseY);
            if (option >= 0) selected = option;
        }
        super.mouseMoved(mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Button index 1 closes only the panel while it is open. Otherwise the click falls through
        // to the default handling.
        if (event.button() == 1 && travelOpen) {
            closeTravel();
            return true;
        }
        if (event.button() == InputConstants.MOUSE_BUTTON_LEFT) {
            int row = travelRowAt(event.x(), event.y());
            if (row >= 0) {
                travelTo(row);
                return true;
            }
            // Menu entries stay clickable while the panel is open, so clicking TRAVEL again
            // toggles the panel shut.
            int option = optionAt(event.x(), event.y());
            if (option >= 0) {
                selected = option;
                activate(options.get(option));
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (travelOpen && travelRows.size() > visibleTravelRows) {
            // Moves one row per wheel event whatever its size. A positive scrollY scrolls toward
            // the top.
            travelScroll -= (int) Math.signum(scrollY);
            clampTravelScroll();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        // Arrow keys and W/S both navigate.
        boolean up = key == 265 || key == 87;
        boolean down = key == 264 || key == 83;
        if (travelOpen) {
            // While the panel is open, escape, backspace and key 263 close only the panel and not
            // the screen.
            if (event.isEscape() || key == 263 || key == InputConstants.KEY_BACKSPACE) {
                closeTravel();
                return true;
            }
            if (up || down) {
                moveTravelSelection(up ? -1 : 1);
                return true;
            }
            // Confirmation does nothing when no destination is selected, for example when there
            // are no destinations.
            if (event.isConfirmation() && travelSelected >= 0) {
                travelTo(travelSelected);
                return true;
            }
            return super.keyPressed(event);
        }
        if (up) {
            // Wraps around. With 4 options, moving up from 0 gives (0+3)%4 = 3.
            selected = (selected + options.size() - 1) % options.size();
            return true;
        }
        if (down) {
            selected = (selected + 1) % options.size();
            return true;
        }
        // Key 262 activates the entry just as confirmation does.
        if (event.isConfirmation() || key == 262) {
            activate(options.get(selected));
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }

    private void moveTravelSelection(int direction) {
        int count = travelRows.size();
        if (count == 0) return;
        // With nothing selected, the walk starts from a virtual -1 or count, so the first step
        // lands on the first or last row.
        int index = travelSelected < 0 ? (direction > 0 ? -1 : count) : travelSelected;
        // At most count steps, so the loop ends even without a bonfire row. Example: rows H, A, B,
        // H2, C with B selected: moving down skips H2 and lands on C.
        for (int step = 0; step < count; step++) {
            index = Math.floorMod(index + direction, count);
            if (travelRows.get(index).bonfire() != null) {
                travelSelected = index;
                ensureTravelSelectionVisible();
                return;
            }
        }
    }

    private void activate(Option option) {
        // The click sound plays before the option's action.
        playClick();
        switch (option) {
            case LEVEL_UP -> minecraft.gui.setScreen(new LevelUpScreen(this, true));
            case TRAVEL -> {
                if (travelOpen) {
                    travelOpen = false;
                    travelSelected = -1;
                } else {
                    // Opening the panel resets scroll and preselects the first destination. With
                    // no destinations, the selection stays -1.
                    travelOpen = true;
                    travelSelected = -1;
                    travelScroll = 0;
                    // Preselect the first destination row.
                    moveTravelSelection(1);
                }
            }
            case BOTTOMLESS_BOX ->
                    ClientPacketDistributor.sendToServer(new BonfireActionPayload(data.bonfire().pos(), BonfireActionPayload.OPEN_BOX));
            case LEAVE -> onClose();
        }
    }

    private void closeTravel() {
        playClick();
        travelOpen = false;
        travelSelected = -1;
    }

    private void travelTo(int rowIndex) {
        BonfireRef target = travelRows.get(rowIndex).bonfire();
        // Heading rows are ignored, so a travel payload is never sent for them.
        if (target == null) return;
        playClick();
        // Sends the current bonfire's position together with the target, then closes the screen
        // without waiting for a reply.
        ClientPacketDistributor.sendToServer(new BonfireTravelPayload(data.bonfire().pos(),
                target.dimension(), target.pos()));
        onClose();
    }

    private void playClick() {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }
}
