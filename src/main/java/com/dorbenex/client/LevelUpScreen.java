package com.dorbenex.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.dorbenex.data.SoulsData;
import com.dorbenex.data.Stat;
import com.dorbenex.network.ClientSoulsCache;
import com.dorbenex.network.LevelUpPayload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.jspecify.annotations.Nullable;

/**
 * The level-up menu. Each stat row shows its current value plus its current and would-be bonus at
 * the pending level: honeyed gold on the active row, a diamond cursor, and hollow -/+ per-stat
 * buttons with a shared Confirm. Left-click -/+ to adjust a row, left-click a row to select it.
 * Arrow keys or WASD move the selection and adjust it; Enter confirms.
 */
public class LevelUpScreen extends Screen {

    private static final int PANEL_WIDTH = 340;
    private static final int ROW_HEIGHT = 20;
    private static final int HEADER_HEIGHT = 78;
    private static final int FOOTER_HEIGHT = 66;
    /** Square -/+ button. */
    private static final int SMALL_BUTTON = 14;
    private static final int BUTTON_WIDTH = 90;
    private static final int BUTTON_HEIGHT = 16;
    private static final int BUTTON_GAP = 12;
    private static final String ARROW = " → ";

    private final @Nullable Screen parent; // screen to return to on close; null closes to the game
    private final boolean canLevel;        // false shows a read-only status view
    /** Pending points per stat (one per Stat.VALUES entry); sent only on Confirm. */
    private final int[] pending = new int[Stat.VALUES.length];
    /**
     * Layout origin and height, valid only after init has run.
     */
    private int left;
    private int top;
    private int panelHeight;
    /** The active row: moves with {@link #mouseMoved}, arrow keys, and clicks. */
    private int selected;

    public LevelUpScreen(@Nullable Screen parent, boolean canLevel) {
        super(Component.translatable(canLevel ? "screen.dorbenex.level_up" : "screen.dorbenex.status"));
        this.parent = parent;
        this.canLevel = canLevel;
    }

    @Override
    protected void init() {
        // Recomputed on every init, so resizing the window re-centres the panel. With 5 stats the
        // height is 78 + 5*20 + 66 = 244 px.
        panelHeight = HEADER_HEIGHT + Stat.VALUES.length * ROW_HEIGHT + FOOTER_HEIGHT;
        left = (width - PANEL_WIDTH) / 2;
        // Clamped so a short window keeps the title on screen; the panel then runs past the bottom
        // edge instead.
        top = Math.max(4, (height - panelHeight) / 2);
    }

    private int pendingTotal() {
        int total = 0;
        for (int points : pending) total += points;
        return total;
    }

    /** Souls committed by the pending allocation — each point costs for its own level. */
    private long pendingCost() {
        long cost = 0;
        int level = ClientSoulsCache.totalLevel();
        // Each staged point is priced at its own level. From level 10 with 3 points queued, this
        // sums costForLevel(10), (11) and (12), so the total grows faster than points times the
        // current price.
        for (int i = 0; i < pendingTotal(); i++) cost += SoulsData.costForLevel(level + i, ClientSoulsCache.costMultiplier);
        return cost;
    }

    /** Cost of the next point at the pending level. */
    private long nextCost() {
        // The next point's level counts everything already queued, so the price shown rises as
        // points are staged.
        return SoulsData.costForLevel(ClientSoulsCache.totalLevel() + pendingTotal(), ClientSoulsCache.costMultiplier);
    }

    /** Souls left after paying for the pending points. */
    private long remainingSouls() {
        // Negative when the staged points cost more than the cached souls; canConfirm refuses that
        // case.
        return ClientSoulsCache.souls - pendingCost();
    }

    /**
     * The stat cap counts staged points too, and affordability uses the price of the point after
     * the current queue.
     */
    private boolean canAdd(int index) {
        return canLevel
                && ClientSoulsCache.levelOf(index) + pending[index] < ClientSoulsCache.maxStatLevel
                && remainingSouls() >= nextCost();
    }

    private boolean canRemove(int index) {
        return canLevel && pending[index] > 0;
    }

    private boolean canConfirm() {
        // Disabled with nothing staged, so Confirm never sends an all-zero allocation.
        return canLevel && pendingTotal() > 0 && remainingSouls() >= 0;
    }

    private void add(int index) {
        if (canAdd(index)) {
            pending[index]++;
            playClick();
        }
    }

    private void remove(int index) {
        if (canRemove(index)) {
            pending[index]--;
            playClick();
        }
    }

    private void confirm() {
        if (!canConfirm()) return;
        // One entry per stat in Stat.VALUES order, zeros included.
        List<Integer> points = new ArrayList<>(pending.length);
        for (int value : pending) points.add(value);
        ClientPacketDistributor.sendToServer(new LevelUpPayload(points));
        // Staging is cleared as soon as the payload is sent. After that, the rows and header show
        // ClientSoulsCache values, so they only move once the cache is updated.
        clearPending();
        playClick();
    }

    private void clearPending() {
        Arrays.fill(pending, 0);
    }

    private void cancelOrLeave() {
        playClick();
        // With nothing staged, the same press leaves instead, so two presses discard and then
        // close.
        if (pendingTotal() > 0) clearPending(); // first press only discards the staged allocation
        else onClose();
    }

    private int rowY(int index) {
        return top + HEADER_HEIGHT + index * ROW_HEIGHT;
    }

    private int plusX() {
        // 16 px margin plus 2 px from the panel's right edge. With left = 0, this is 340 - 16 - 14
        // - 2 = 308.
        return left + PANEL_WIDTH - 16 - SMALL_BUTTON - 2;
    }

    private int minusX() {
        // Leaves a 6 px gap. With left = 0, the minus button sits at 308 - 14 - 6 = 288.
        return plusX() - SMALL_BUTTON - 6;
    }

    private int smallButtonY(int index) {
        // (20 - 14) / 2 - 1 = 2, so the button spans y+2 to y+16 of the 20 px row.
        return rowY(index) + (ROW_HEIGHT - SMALL_BUTTON) / 2 - 1; // centered on the row's value line
    }

    private int buttonsY() {
        return top + panelHeight - BUTTON_HEIGHT - 10;
    }

    private int firstButtonX() { // Confirm (level-up) or the sole button (read-only)
        // Read-only mode centres the single button at (340 - 90) / 2 = 125. Level mode puts
        // Confirm at 74 and the second button at 74 + 90 + 12 = 176.
        return canLevel ? left + 74 : left + (PANEL_WIDTH - BUTTON_WIDTH) / 2;
    }

    private int secondButtonX() { // Cancel (pending) / Back / Close
        return firstButtonX() + BUTTON_WIDTH + BUTTON_GAP;
    }

    private int rowAt(double mouseX, double mouseY) {
        for (int i = 0; i < Stat.VALUES.length; i++) {
            // Same inset rectangle as the selection highlight, so the hover and click area matches
            // what is drawn.
            if (SoulsUi.inside(mouseX, mouseY, left + 8, rowY(i), PANEL_WIDTH - 16, ROW_HEIGHT - 2)) return i;
        }
        // -1 means no row; every caller checks for >= 0 before using the result.
        return -1;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Flat dim over the world, darkened further towards the top and bottom edges.
        g.fill(0, 0, width, height, 0x60000000);
        g.fillGradient(0, 0, width, height / 3, 0x80000000, 0);
        g.fillGradient(0, height * 2 / 3, width, height, 0, 0x80000000);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Drawn first so the panel, text and buttons below paint over it.
        super.extractRenderState(g, mouseX, mouseY, partialTick); // widgets + background — emitted first
        int queued = pendingTotal();
        long souls = ClientSoulsCache.souls;
        long remaining = remainingSouls();
        long next = nextCost();
        int max = ClientSoulsCache.maxStatLevel;

        SoulsUi.panel(g, left, top, PANEL_WIDTH, panelHeight);
        // Title is drawn at scale 2, so centring uses twice its unscaled width.
        int titleWidth = font.width(title) * 2;
        SoulsUi.scaledText(g, font, title, left + (PANEL_WIDTH - titleWidth) / 2, top + 9, 2, SoulsUi.GOLD_BRIGHT, true);
        SoulsUi.fadeLine(g, left + 16, top + 30, PANEL_WIDTH - 32, SoulsUi.GOLD, 0.6F);

        // Level + souls: current value, with the pending value and the change highlighted.
        int level = ClientSoulsCache.totalLevel();
        infoRow(g, Component.translatable("screen.dorbenex.level_label"),
                SoulsUi.number(level), queued > 0 ? SoulsUi.number(level + queued) : null, SoulsUi.TEXT, SoulsUi.GOLD_BRIGHT, top + 37);
        infoRow(g, Component.translatable("screen.dorbenex.souls_held"),
                SoulsUi.number(souls), queued > 0 ? SoulsUi.number(remaining) : null,
                SoulsUi.SOUL_BLUE, SoulsUi.SOUL_BLUE, top + 49);
        infoRow(g, Component.translatable("screen.dorbenex.souls_required"),
                SoulsUi.number(next), null, remaining >= next ? SoulsUi.GOOD : SoulsUi.BAD, 0, top + 61);
        SoulsUi.fadeLine(g, left + 16, top + HEADER_HEIGHT - 4, PANEL_WIDTH - 32, SoulsUi.GOLD, 0.6F);

        for (int i = 0; i < Stat.VALUES.length; i++) drawStatRow(g, i, mouseX, mouseY, max);

        // Footer: divider, then the selected stat's description, the read-only hint,
        // and the buttons just above the panel bottom.
        int statsBottom = rowY(Stat.VALUES.length);
        SoulsUi.fadeLine(g, left + 16, statsBottom + 2, PANEL_WIDTH - 32, SoulsUi.GOLD, 0.6F);
        // selected only ever takes values from row loops, rowAt results or modulo arithmetic, so
        // it stays in range. This requires Stat.VALUES to be non-empty.
        Component description = Component.translatable(Stat.VALUES[selected].descriptionKey());
        g.text(font, description, left + (PANEL_WIDTH - font.width(description)) / 2, statsBottom + 9, SoulsUi.TEXT_DIM, false);
        if (!canLevel) {
            Component hint = Component.translatable("screen.dorbenex.rest_to_level");
            g.text(font, hint, left + (PANEL_WIDTH - font.width(hint)) / 2, statsBottom + 21, SoulsUi.TEXT_DISABLED, false);
        }
        if (canLevel) {
            drawButton(g, Component.translatable("screen.dorbenex.confirm"), firstButtonX(), buttonsY(),
                    canConfirm(), mouseX, mouseY);
            Component cancel = queued > 0 ? Component.translatable("screen.dorbenex.cancel")
                    : Component.translatable(parent != null ? "screen.dorbenex.back" : "screen.dorbenex.close");
            drawButton(g, cancel, secondButtonX(), buttonsY(), true, mouseX, mouseY);
        } else {
            drawButton(g, Component.translatable(parent != null ? "screen.dorbenex.back" : "screen.dorbenex.close"),
                    firstButtonX(), buttonsY(), true, mouseX, mouseY);
        }
    }

    private void drawStatRow(GuiGraphicsExtractor g, int index, int mouseX, int mouseY, int max) {
        Stat stat = Stat.VALUES[index];
        int y = rowY(index);
        int textY = y + (ROW_HEIGHT - font.lineHeight) / 2; // text vertically centred in the row
        int points = ClientSoulsCache.levelOf(index);
        int queued = pending[index];
        boolean isSelected = index == selected;

        // Highlighted row glows gently (honeyed gradient fading rightward, diamond cursor).
        if (isSelected) {
            SoulsUi.selection(g, left + 8, y, PANEL_WIDTH - 16, ROW_HEIGHT - 2);
            SoulsUi.diamond(g, left + 17, textY + 3, SoulsUi.GOLD_BRIGHT);
        }

        g.text(font, Component.translatable(stat.translationKey()), left + 26, textY,
                isSelected ? SoulsUi.GOLD_BRIGHT : SoulsUi.TEXT, true);

        // Current value, plus the pending-allocation preview when something's queued.
        String current = points >= max ? Component.translatable("screen.dorbenex.max").getString() : Integer.toString(points);
        // Values are right-aligned at this x, so the queued form is laid out right to left: new
        // value, arrow, old value.
        int pointsRight = left + 150;
        if (queued > 0) {
            int target = points + queued;
            String after = target >= max ? Component.translatable("screen.dorbenex.max").getString() : Integer.toString(target);
            int afterX = pointsRight - font.width(after);
            int arrowX = afterX - font.width(ARROW);
            g.text(font, after, afterX, textY, SoulsUi.GOLD_BRIGHT, true);
            g.text(font, ARROW, arrowX, textY, SoulsUi.TEXT_DIM, false);
            g.text(font, current, arrowX - font.width(current), textY, SoulsUi.TEXT, true);
        } else {
            g.text(font, current, pointsRight - font.width(current), textY, SoulsUi.TEXT, true);
        }

        // Bonus column: current bonus, then the would-be bonus once points are queued.
        Component bonus = Component.translatable(stat.bonusKey(), stat.formatBonus(points));
        // The bonus column starts 12 px past the value column's right edge.
        int bonusX = left + 162;
        g.text(font, bonus, bonusX, textY, SoulsUi.TEXT_DIM, false);
        if (queued > 0) {
            Component after = Component.translatable(stat.bonusKey(), stat.formatBonus(points + queued));
            int arrowX = bonusX + font.width(bonus);
            g.text(font, ARROW, arrowX, textY, SoulsUi.TEXT_DIM, false);
            g.text(font, after, arrowX + font.width(ARROW), textY, SoulsUi.GOOD, false);
        }

        if (canLevel) {
            int buttonY = smallButtonY(index);
            drawSmallButton(g, "-", minusX(), buttonY, canRemove(index),
                    SoulsUi.inside(mouseX, mouseY, minusX(), buttonY, SMALL_BUTTON, SMALL_BUTTON));
            drawSmallButton(g, "+", plusX(), buttonY, canAdd(index),
                    SoulsUi.inside(mouseX, mouseY, plusX(), buttonY, SMALL_BUTTON, SMALL_BUTTON));
        }
    }

    /** A header row: label left, value right; with a queued change it shows
     *  old value, arrow, then the new value at the right edge. */
    private void infoRow(GuiGraphicsExtractor g, Component label, String value, @Nullable String newValue,
                         int valueColor, int newValueColor, int y) {
        g.text(font, label, left + 26, y, SoulsUi.TEXT_DIM, false);
        int right = left + PANEL_WIDTH - 26;
        if (newValue == null) {
            g.text(font, value, right - font.width(value), y, valueColor, true);
            return;
        }
        int newX = right - font.width(newValue);
        // The new value anchors the right edge, so a wider new value pushes the arrow and old
        // value left.
        int arrowX = newX - font.width(ARROW);
        g.text(font, newValue, newX, y, newValueColor, true);
        g.text(font, ARROW, arrowX, y, SoulsUi.TEXT_DIM, false);
        g.text(font, value, arrowX - font.width(value), y, SoulsUi.TEXT, true);
    }

    /** Hollow -/+ button; fills gold on hover and stays dim when not actionable. */
    private void drawSmallButton(GuiGraphicsExtractor g, String label, int x, int y, boolean enabled, boolean hovered) {
        int border = !enabled ? SoulsUi.TEXT_DISABLED : (hovered ? SoulsUi.GOLD_BRIGHT : SoulsUi.GOLD);
        int fill = enabled && hovered ? 0x50D9B26A : 0x60000000;
        g.fill(x, y, x + SMALL_BUTTON, y + SMALL_BUTTON, fill);
        g.outline(x, y, SMALL_BUTTON, SMALL_BUTTON, border);
        int textColor = enabled ? (hovered ? SoulsUi.GOLD_BRIGHT : SoulsUi.TEXT) : SoulsUi.TEXT_DISABLED;
        g.text(font, label, x + (SMALL_BUTTON - font.width(label)) / 2 + 1,
                y + (SMALL_BUTTON - font.lineHeight) / 2 + 1, textColor, false);
    }

    private void drawButton(GuiGraphicsExtractor g, Component label, int x, int y, boolean enabled, int mouseX, int mouseY) {
        // A disabled button never shows hover, matching its dim outline.
        boolean hovered = enabled && SoulsUi.inside(mouseX, mouseY, x, y, BUTTON_WIDTH, BUTTON_HEIGHT);
        g.fill(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, hovered ? 0x50D9B26A : 0x70000000);
        g.outline(x, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                !enabled ? SoulsUi.TEXT_DISABLED : (hovered ? SoulsUi.GOLD_BRIGHT : SoulsUi.GOLD));
        int color = !enabled ? SoulsUi.TEXT_DISABLED : (hovered ? SoulsUi.GOLD_BRIGHT : SoulsUi.TEXT);
        g.text(font, label, x + (BUTTON_WIDTH - font.width(label)) / 2, y + (BUTTON_HEIGHT - font.lineHeight) / 2 + 1, color, true);
    }

    /** Hovering a row selects it. */
    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        // Moving off every row keeps the last selection, so the description and keyboard target
        // stay put.
        int hovered = rowAt(mouseX, mouseY);
        if (hovered >= 0) {
            selected = hovered;
        }
        super.mouseMoved(mouseX, mouseY);
    }

    /** Left-click handles the -/+ buttons, Confirm/Cancel/Close, and selects a clicked row;
     *  anything else falls through to the default handling. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == InputConstants.MOUSE_BUTTON_LEFT) {
            double mouseX = event.x();
            double mouseY = event.y();
            if (canLevel) {
                // Per-stat buttons are tested before the footer buttons and rows, and a click on a
                // -/+ button also selects that row.
                for (int i = 0; i < Stat.VALUES.length; i++) {
                    int buttonY = smallButtonY(i);
                    if (SoulsUi.inside(mouseX, mouseY, plusX(), buttonY, SMALL_BUTTON, SMALL_BUTTON)) {
                        selected = i;
                        add(i);
                        return true;
                    }
                    if (SoulsUi.inside(mouseX, mouseY, minusX(), buttonY, SMALL_BUTTON, SMALL_BUTTON)) {
                        selected = i;
                        remove(i);
                        return true;
                    }
                }
                if (SoulsUi.inside(mouseX, mouseY, firstButtonX(), buttonsY(), BUTTON_WIDTH, BUTTON_HEIGHT)) {
                    confirm();
                    return true;
                }
                if (SoulsUi.inside(mouseX, mouseY, secondButtonX(), buttonsY(), BUTTON_WIDTH, BUTTON_HEIGHT)) {
                    cancelOrLeave();
                    return true;
                }
            } else if (SoulsUi.inside(mouseX, mouseY, firstButtonX(), buttonsY(), BUTTON_WIDTH, BUTTON_HEIGHT)) {
                playClick();
                onClose();
                return true;
            }
            // A click on a row outside its buttons only selects it.
            int row = rowAt(mouseX, mouseY);
            if (row >= 0) {
                selected = row;
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        // When opened directly, the level-up key closes the screen again.
        if (parent == null && ModKeys.OPEN_LEVEL_UP.matches(event)) {
            onClose();
            return true;
        }
        // Rows are hovered (mouseMoved) and clicked; arrows move too, for the non-mouse case.
        if (key == 265 || key == 87) { // up arrow / W
            // Adding length - 1 before the modulo keeps the result non-negative, since Java's %
            // can return a negative. From row 0 with 5 stats, it wraps to 4.
            selected = (selected + Stat.VALUES.length - 1) % Stat.VALUES.length;
            return true;
        }
        if (key == 264 || key == 83) { // down arrow / S
            selected = (selected + 1) % Stat.VALUES.length;
            return true;
        }
        if (canLevel) {
            // Adjust and confirm keys act only in level mode; in read-only mode they reach the
            // default handling.
            if (key == 262 || key == 68) { // right arrow / D
                add(selected);
                return true;
            }
            if (key == 263 || key == 65) { // left arrow / A
                remove(selected);
                return true;
            }
            // Enter confirms the pending allocation.
            if (event.isConfirmation()) {
                confirm();
                return true;
            }
        }
        return super.keyPressed(event);
    }

    private void playClick() {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    @Override
    public void onClose() {
        // Leaving the menu discards whatever was staged.
        clearPending();
        if (parent != null) minecraft.gui.setScreen(parent); // back to the parent screen
        else super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind this screen.
        return false;
    }
}
