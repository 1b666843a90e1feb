/*
 * Screen for browsing, uploading, applying, rating and removing shared presets from the community
 * service. rebuild() throws away every widget and recreates it from the current fields (loaded
 * presets, selection, scroll row, featured preset), so each state change ends with a rebuild.
 * Cards are invisible buttons, and drawEntry paints their look after the widgets are drawn. All
 * network work goes through runRequest, which runs one request at a time off the client thread,
 * then applies the JSON result on the client thread and rebuilds. Paging uses a cursor from the
 * server and starts when the list is scrolled past its last loaded row.
 */
package ralvavo.swordcore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

final class PresetBrowserScreen extends Screen {
    private static final Identifier STAR_FULL_TEXTURE = Identifier.fromNamespaceAndPath(Swordcore.MOD_ID, "textures/gui/config/swordcore-star-full.png");
    private static final Identifier STAR_HALF_TEXTURE = Identifier.fromNamespaceAndPath(Swordcore.MOD_ID, "textures/gui/config/swordcore-star-half.png");
    private static final Identifier COMMUNITY_BOOK_TEXTURE = Identifier.fromNamespaceAndPath(Swordcore.MOD_ID, "textures/gui/config/community-book.png");
    private static final Identifier FEATURED_BOOK_TEXTURE = Identifier.fromNamespaceAndPath(Swordcore.MOD_ID, "textures/gui/config/community-featured-book.png");
    private static final URI DISCORD_URI = URI.create("https://discord.com/invite/EXAMPLE");
    /**
     * Card height plus gap gives the 40-pixel row pitch used both to place rows and to count how
     * many fit.
     */
    private static final int ENTRY_HEIGHT = 36;
    private static final int ENTRY_GAP = 4;
    private static final int ROW_HEIGHT = ENTRY_HEIGHT + ENTRY_GAP;
    /**
     * Cards placed by the last rebuild; drawEntries paints exactly these, so drawn cards always
     * match the clickable ones.
     */
    private final List<PresetEntry> entries = new ArrayList<>();
    private final Screen parent;
    private final List<JsonObject> presets = new ArrayList<>();
    /**
     * Compared by its "id" field when drawing rather than by reference.
     */
    private JsonObject selectedPreset;
    private JsonObject featuredPreset;
    /**
     * Mirrors the name box so the typed text survives every rebuild and is what upload sends.
     */
    private String presetName = "";
    private String statusText = "browsing community presets";
    private boolean anonymous;
    /**
     * Set by runRequest and cleared on the client thread when the result arrives; while it is set,
     * actions return early, so only one request runs at a time.
     */
    private boolean requestInFlight;
    private boolean initialized;
    /**
     * Set in removed(); callbacks that arrive after the screen is gone drop their result.
     */
    private boolean closed;
    private int panelWidth;
    private int panelX;
    /**
     * Index of the first visible row of cards, not of a preset; the first shown preset is
     * scrollRow * columns.
     */
    private int scrollRow;
    private int listTop;
    private int listBottom;
    private int visibleRows;
    private int columns = 1;
    /**
     * Cursor the server returned for the next page; 0 means there are no more pages.
     */
    private long nextCursor;
    /**
     * Path of the preset armed by a first click on remove; a second click on the same preset
     * performs the removal.
     */
    private String pendingRemovalKey;

    PresetBrowserScreen(Screen parent) {
        super(Component.literal("community presets"));
        this.parent = parent;
    }

    /**
     * Runs on first open and again on every resize; the initialized flag lets only the first run
     * fetch a page, while resizes just lay out again.
     */
    @Override
    protected void init() {
        closed = false;
        rebuild();
        if (!initialized) {
            initialized = true;
            loadPage(true);
        }
    }

    private void rebuild() {
        clearWidgets();
        entries.clear();
        // Panel is the window width less a 12-pixel margin on each side, kept between 96 and 540;
        // a 300-wide window gives 276, centred at x 12.
        panelWidth = Math.max(96, Math.min(540, width - 24));
        panelX = (width - panelWidth) / 2;
        int left = panelX;
        int third = panelWidth / 3;
        addRenderableWidget(Button.builder(ButtonLabels.discordLabel(), button -> {
            if (!requestInFlight) {
                ConfirmLinkScreen.confirmLinkNow(this, DISCORD_URI);
            }
        }).bounds(panelX + panelWidth - 23, 3, 23, 19).tooltip(Component.literal("Visit Harbor Hall on Discord")).build());

        int rightWidth = Math.min(104, panelWidth / 2);
        EditBox nameBox = new EditBox(font, left, 26, panelWidth - rightWidth - 4, 19, Component.literal("preset name"));
        nameBox.setHint(Component.literal("name a preset to upload"));
        nameBox.setMaxLength(36);
        nameBox.setValue(presetName);
        nameBox.setResponder(value -> presetName = value);
        addRenderableWidget(nameBox);
        addActionButton("anonymous: " + (anonymous ? "on" : "off"), left + panelWidth - rightWidth, 26, rightWidth, () -> {
            anonymous = !anonymous;
            rebuild();
        });

        // Column count by panel width (276 gives 2, 460 or more gives 3); listTop leaves room for
        // the featured card at y 50 when one exists. Rows fit as (space + gap) / 40 because the
        // last row needs no trailing gap: height 240 with no featured card gives (171 - 50 + 4) /
        // 40 = 3 rows.
        columns = panelWidth >= 460 ? 3 : panelWidth >= 245 ? 2 : 1;
        listTop = featuredPreset == null ? 50 : 91;
        listBottom = Math.max(listTop, height - 69);
        visibleRows = Math.max(0, (listBottom - listTop + ENTRY_GAP) / ROW_HEIGHT);
        // The featured card is dropped when it would leave no room for even one list row while
        // list presets exist; the list then takes its space back from y 50.
        boolean showFeatured = featuredPreset != null && (visibleRows > 0 || presets.isEmpty());
        if (featuredPreset != null && !showFeatured) {
            listTop = 50;
            visibleRows = Math.max(0, (listBottom - listTop + ENTRY_GAP) / ROW_HEIGHT);
        }
        if (showFeatured) {
            addPresetButton(featuredPreset, left, 50, panelWidth, true);
        }
        // Clamped again because the preset count, columns or visible rows may have changed since
        // the last layout.
        scrollRow = Math.max(0, Math.min(scrollRow, maxScrollRow()));
        // Cards share the panel less an 8-pixel strip on the right for the scroll bar and 4-pixel
        // gaps: 2 columns in 276 give (276 - 8 - 4) / 2 = 132.
        int cardWidth = (panelWidth - 8 - (columns - 1) * 4) / columns;
        int firstIndex = scrollRow * columns;
        // Fills row by row, so offset 3 in two columns lands in row 1, column 1; it stops at the
        // end of the loaded presets.
        for (int offset = 0; offset < visibleRows * columns && firstIndex + offset < presets.size(); offset++) {
            JsonObject preset = presets.get(firstIndex + offset);
            int column = offset % columns;
            int row = offset / columns;
            addPresetButton(preset, left + column * (cardWidth + 4), listTop + row * ROW_HEIGHT, cardWidth, false);
        }

        addActionButton("back", left, height - 24, third - 2, this::onClose);
        addScrollButton(true, left + third, height - 24, third - 2);
        addScrollButton(false, left + third * 2, height - 24, panelWidth - third * 2);

        int half = panelWidth / 2;
        addActionButton("upload", left, height - 46, half - 2, this::upload);
        addActionButton("USE", left + half + 2, height - 46, panelWidth - half - 2, this::download);

        if (selectedPreset != null) {
            // Five star buttons take five sevenths of the panel, and the remove button takes the
            // remaining width.
            int starWidth = panelWidth / 7;
            for (int star = 1; star <= 5; star++) {
                // Copied into a final local so each lambda rates its own star count.
                final int value = star;
                addActionButton(star + " ★", left + (star - 1) * starWidth, height - 68, starWidth - 2, () -> rate(value));
            }
            addActionButton("remove mine", left + starWidth * 5, height - 68, panelWidth - starWidth * 5, this::removeSelected);
        }
    }

    /**
     * featured marks the featured card: its label gains a prefix and drawEntry gives it its
     * own colours and icon.
     */
    private void addPresetButton(JsonObject preset, int x, int y, int width, boolean featured) {
        String title = preset.get("title").getAsString();
        String author = preset.get("author").getAsString();
        Button button = Button.builder(Component.literal(featured ? "featured: " + title : title + "  /  " + author), action -> selectPreset(preset))
                .bounds(x, y, width, ENTRY_HEIGHT)
                .build();
        // invisible button; the card itself is drawn in drawEntry
        button.setAlpha(0f);
        addRenderableWidget(button);
        entries.add(new PresetEntry(preset, x, y, width, featured, button));
    }

    /**
     * Joins at most the first three string entries of "highlights" and skips non-strings; a
     * missing or non-array field and an array with no strings get different fallback texts.
     */
    private static String highlightsText(JsonObject preset) {
        if (!preset.has("highlights") || !preset.get("highlights").isJsonArray()) {
            return "Community preset";
        }
        List<String> values = new ArrayList<>();
        for (JsonElement value : preset.getAsJsonArray("highlights")) {
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                values.add(value.getAsString());
            }
            if (values.size() == 3) {
                break;
            }
        }
        return values.isEmpty() ? "No highlighted changes" : String.join(" · ", values);
    }

    /**
     * Returns the text unchanged if it fits; otherwise trims it to 7 pixels less than the limit so
     * the appended ellipsis has room.
     */
    private String fitText(String text, int maxWidth) {
        if (maxWidth <= 0) {
            return "";
        }
        String fitted = trimToWidth(text, maxWidth);
        if (fitted.equals(text)) {
            return fitted;
        }
        return trimToWidth(text, Math.max(0, maxWidth - 7)) + "…";
    }

    /**
     * Rows are presets / columns rounded up, and at least one visible row is assumed: 7 presets in
     * 2 columns with 3 visible rows give 4 - 3 = 1.
     */
    private int maxScrollRow() {
        int totalRows = (presets.size() + columns - 1) / columns;
        return Math.max(0, totalRows - Math.max(1, visibleRows));
    }

    /**
     * Empty when nobody has rated, so no average is shown; otherwise the average to one decimal,
     * with Locale.ROOT fixing the decimal point.
     */
    private static String ratingText(JsonObject preset) {
        if (preset.get("count").getAsInt() == 0) {
            return "";
        }
        return String.format(Locale.ROOT, "  %.1f ★", preset.get("average").getAsDouble());
    }

    private String trimToWidth(String text, int maxWidth) {
        return font.plainSubstrByWidth(text, maxWidth);
    }

    private void addActionButton(String label, int x, int y, int width, Runnable action) {
        addRenderableWidget(Button.builder(Component.literal(label), button -> action.run()).bounds(x, y, width, 19).build());
    }

    /**
     * Selection is blocked while a request runs; the status line shows title, author and rating.
     */
    private void selectPreset(JsonObject preset) {
        if (requestInFlight) {
            return;
        }
        selectedPreset = preset;
        statusText = preset.get("title").getAsString() + " by " + preset.get("author").getAsString()
                + ratingText(preset);
        rebuild();
    }

    private void loadPage(boolean reset) {
        // The cursor is read now, before the async call, so the request asks for the page after
        // the last one loaded.
        long cursor = nextCursor;
        runRequest("loading presets", () -> CommunityApi.getJson(reset ? "/presets" : "/presets?before=" + cursor), response -> {
            // A reset replaces the list and drops scroll position and selection; a follow-up page
            // is appended.
            if (reset) {
                presets.clear();
                scrollRow = 0;
                selectedPreset = null;
            }
            response.getAsJsonArray("presets").forEach(preset -> presets.add(preset.getAsJsonObject()));
            // A JSON null for "next" ends paging by storing 0; the featured preset is replaced on
            // every page.
            nextCursor = response.get("next").isJsonNull() ? 0 : response.get("next").getAsLong();
            featuredPreset = response.get("featured").isJsonNull() ? null : response.getAsJsonObject("featured");
            // After appending, move down one row so the scroll that started the load shows new
            // presets; the clamp keeps the row in range if the page was empty.
            if (!reset) {
                scrollRow = Math.min(scrollRow + 1, maxScrollRow());
            }
            statusText = presets.isEmpty() ? "no presets yet" : "choose a preset to download";
        });
    }

    private void scrollBy(int delta) {
        // With no visible rows there is nothing to scroll, and no page is fetched.
        if (visibleRows == 0) {
            return;
        }
        int clamped = Math.max(0, Math.min(maxScrollRow(), scrollRow + delta));
        if (clamped != scrollRow) {
            scrollRow = clamped;
            rebuild();
        } else if (delta > 0 && nextCursor != 0 && !requestInFlight) {
            // already at the end of the loaded rows: fetch the next page
            loadPage(false);
        }
    }

    /**
     * Any vertical wheel movement scrolls exactly one row, upward for positive amounts, whatever
     * its size.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (verticalAmount != 0) {
            scrollBy(verticalAmount > 0 ? -1 : 1);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    private void addScrollButton(boolean up, int x, int y, int width) {
        addRenderableWidget(Button.builder(up ? ButtonLabels.scrollUpLabel() : ButtonLabels.scrollDownLabel(), button -> scrollBy(up ? -1 : 1))
                .bounds(x, y, width, 19)
                .tooltip(Component.literal(up ? "Scroll up" : "Scroll down"))
                .build());
    }

    /**
     * Requires a non-blank name; the body carries the name, the anonymous flag, schema 1 and the
     * current config as JSON, and the stored preset the server returns goes to the top of the
     * list.
     */
    private void upload() {
        if (requestInFlight) {
            return;
        }
        if (presetName.isBlank()) {
            statusText = "give your preset a name first";
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("title", presetName);
        body.addProperty("anonymous", anonymous);
        body.addProperty("schema", 1);
        body.add("settings", CommunityApi.configToJson(SwordcoreClient.swordConfig));
        authorizedRequest("uploading preset...", "/presets", "POST", body, response -> {
            presets.add(0, response);
            scrollRow = 0;
            presetName = "";
            statusText = "uploaded " + response.get("title").getAsString();
        });
    }

    /**
     * Fetches the selected preset and applies it to the live config; if the player has a session,
     * a second request records the download.
     */
    private void download() {
        if (requestInFlight || selectedPreset == null) {
            return;
        }
        // Captured so the callback names the preset that was requested, even if the selection
        // changes meanwhile.
        JsonObject selected = selectedPreset;
        String path = CommunityApi.presetPath(selected);
        runRequest("downloading preset...", () -> CommunityApi.getJson(path), preset -> {
            try {
                CommunityApi.applyPreset(SwordcoreClient.swordConfig, preset);
            } catch (RuntimeException exception) {
                statusText = "could not apply this preset";
                return;
            }
            statusText = "applied " + selected.get("title").getAsString();
            if (this.minecraft != null) {
                UUID uuid = this.minecraft.getUser().getProfileId();
                if (CommunityApi.hasSession(uuid)) {
                    // runRequest clears requestInFlight before calling this callback, which lets
                    // this nested request start; its status begins with "applied ", so runRequest
                    // reports any failure as an uncounted download.
                    runRequest(statusText, () -> CommunityApi.requestDownload(uuid, path), response -> {
                        if (response == null) {
                            statusText = "applied locally; download not counted";
                        }
                    });
                }
            }
        });
    }

    /**
     * On success, the server's new average and count are written into the preset object itself, so
     * its card stars update at the next rebuild.
     */
    private void rate(int stars) {
        if (selectedPreset == null || requestInFlight) {
            return;
        }
        JsonObject selected = selectedPreset;
        JsonObject body = new JsonObject();
        body.addProperty("stars", stars);
        authorizedRequest("saving rating...", CommunityApi.presetPath(selected) + "/rating", "PUT", body, response -> {
            selected.add("average", response.get("average"));
            selected.add("count", response.get("count"));
            statusText = "rated " + stars + " out of 5";
        });
    }

    /**
     * Two-step removal: the first click arms the selected preset's path and the second sends
     * DELETE; clicking remove on a different preset needs a fresh first click.
     */
    private void removeSelected() {
        if (selectedPreset == null || requestInFlight) {
            return;
        }
        String path = CommunityApi.presetPath(selectedPreset);
        if (!path.equals(pendingRemovalKey)) {
            pendingRemovalKey = path;
            statusText = "click remove mine again to confirm";
            return;
        }
        pendingRemovalKey = null;
        authorizedRequest("removing preset...", path, "DELETE", null, response -> {
            // Removed by path both from the list and from the featured slot, since the same preset
            // can appear in both.
            presets.removeIf(preset -> CommunityApi.presetPath(preset).equals(path));
            scrollRow = Math.max(0, Math.min(scrollRow, presets.size() - 1));
            if (featuredPreset != null && path.equals(CommunityApi.presetPath(featuredPreset))) {
                featuredPreset = null;
            }
            selectedPreset = null;
            statusText = "preset removed";
        });
    }

    /**
     * Sends the request with the current player's name, profile id and access token through
     * CommunityApi.sendWithSession; without a client or while busy it does nothing.
     */
    private void authorizedRequest(
        String status,
        String path,
        String method,
        JsonObject body,
        Consumer<JsonObject> consumer
    ) {
        if (minecraft == null || requestInFlight) {
            return;
        }
        User user = minecraft.getUser();
        String username = user.getName();
        UUID uuid = user.getProfileId();
        String accessToken = user.getAccessToken();
        runRequest(status, () -> CommunityApi.sendWithSession(username, uuid, accessToken, path, method, body), consumer);
    }

    /**
     * Calls made while a request is running, after close or with no client are dropped silently.
     */
    private void runRequest(String status, Callable<JsonObject> operation, Consumer<JsonObject> consumer) {
        if (requestInFlight || closed || minecraft == null) {
            return;
        }
        requestInFlight = true;
        statusText = status;
        // A status starting with "applied " marks the download-count follow-up, whose failures are
        // reported differently below.
        boolean keepStatus = status.startsWith("applied ");
        Minecraft client = minecraft;
        // The callable runs on CompletableFuture's default background executor; checked exceptions
        // are wrapped so whenComplete receives them, and getCause recovers the original.
        CompletableFuture.supplyAsync(() -> {
            try {
                return operation.call();
            } catch (Exception exception) {
                throw new CompletionException(exception);
            }
        }).whenComplete((result, throwable) -> client.execute(() -> {
            if (closed) {
                return;
            }
            // Cleared before the consumer runs so the consumer can start a follow-up request.
            requestInFlight = false;
            try {
                if (throwable == null) {
                    consumer.accept(result);
                } else if (throwable.getCause() instanceof IOException exception) {
                    String message = exception.getMessage();
                    statusText = keepStatus
                        ? "applied locally; download not counted"
                        : message != null && (message.startsWith("community request failed")
                        || message.startsWith("too many")
                        || message.startsWith("sign in")
                        || message.startsWith("Minecraft could"))
                        ? message
                        : "community unavailable; try again";
                } else {
                    statusText = "community unavailable; try again";
                }
            } catch (RuntimeException exception) {
                statusText = "could not read the community response";
            }
            // Always rebuilds so the widgets reflect the new list, selection and status.
            rebuild();
        }));
    }

    private void drawIcon(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int size) {
        // Draws the whole texture (UV 0 to 1) scaled into a square of the given size.
        graphics.blit(texture, x, y, x + size, y + size, 0f, 1f, 0f, 1f);
    }

    private void drawEntry(GuiGraphicsExtractor graphics, PresetEntry entry) {
        int x = entry.x();
        int y = entry.y();
        int width = entry.width();
        JsonObject preset = entry.preset();
        boolean selected = selectedPreset != null && selectedPreset.get("id").equals(preset.get("id"));
        boolean active = entry.button().isHovered() || entry.button().isFocused();
        // For the border, selection wins over featured and featured over hover; the fill ignores
        // selection on the featured card.
        int border = selected ? 0xff99ccff : entry.featured() ? 0xff3388ff : active ? 0xff66aaff : 0xff2277ff;
        int fill = entry.featured() ? 0xff192f50 : active || selected ? 0xff203d63 : 0xff101f38;
        graphics.fill(x, y, x + width, y + ENTRY_HEIGHT, border);
        graphics.fill(x + 1, y + 1, x + width - 1, y + ENTRY_HEIGHT - 1, fill);
        graphics.fill(x + 5, y + 7, x + 29, y + 31, entry.featured() ? 0xff254d7a : 0xff1a3558);
        drawIcon(graphics, entry.featured() ? FEATURED_BOOK_TEXTURE : COMMUNITY_BOOK_TEXTURE, x + 9, y + 11, 16);

        // Text starts to the right of the 24-pixel icon square and keeps 7 pixels free on the
        // right.
        int textX = x + 35;
        int textWidth = width - 42;
        MutableComponent title = Component.literal(fitText(preset.get("title").getAsString(), textWidth)).withStyle(ChatFormatting.BOLD);
        graphics.text(font, title, textX, y + 5, 0xffffffff, true);
        graphics.text(font, fitText(highlightsText(preset), textWidth), textX, y + 16, 0xffd3deea, true);
        // The rating is counted in half stars: an average of 3.7 rounds to 7 halves, shown as (7 +
        // 1) / 2 = 4 icons, and the last one is half because 7 equals 3 * 2 + 1. Cards narrower
        // than 130 show no stars.
        int starCount = preset.get("count").getAsInt() == 0 ? 0 : (int) Math.round(preset.get("average").getAsDouble() * 2);
        int displayedStars = starCount == 0 || width < 130 ? 0 : (starCount + 1) / 2;
        String by = (entry.featured() ? "WEEKLY PICK / " : "") + preset.get("author").getAsString();
        // The author line loses 9 pixels per displayed star, so the text and the stars do not
        // overlap.
        graphics.text(font, fitText(by, textWidth - displayedStars * 9), textX, y + 26, entry.featured() ? 0xffffa7af : 0xff9aafc5, true);
        int starStartX = x + width - 7 - displayedStars * 9;
        for (int star = 0; star < displayedStars; star++) {
            drawIcon(graphics, starCount == star * 2 + 1 ? STAR_HALF_TEXTURE : STAR_FULL_TEXTURE, starStartX + star * 9, y + 27, 8);
        }
    }

    private void drawEntries(GuiGraphicsExtractor graphics) {
        for (PresetEntry entry : entries) {
            drawEntry(graphics, entry);
        }
        // The bar also shows when more pages exist on the server, even if every loaded row fits.
        boolean scrollable = maxScrollRow() > 0 || nextCursor != 0;
        if (scrollable) {
            int trackHeight = Math.max(0, listBottom - listTop);
            if (trackHeight > 9) {
                int x = panelX + panelWidth - 4;
                // A page still to load counts as one extra row, which makes the thumb smaller.
                int totalRows = (presets.size() + columns - 1) / columns + (nextCursor == 0 ? 0 : 1);
                int thumbHeight = Math.min(trackHeight, Math.max(8, trackHeight * Math.max(1, visibleRows) / Math.max(1, totalRows)));
                // The thumb moves over the track height minus its own height, in proportion to
                // scrollRow over maxScrollRow; max(1) avoids dividing by zero.
                int thumbY = listTop + (trackHeight - thumbHeight) * scrollRow / Math.max(1, maxScrollRow());
                graphics.fill(x, listTop, x + 3, listBottom, 0xff19365a);
                graphics.fill(x, thumbY, x + 3, thumbY + thumbHeight, 0xff55a7ff);
            }
        }
    }

    /**
     * Marks the screen closed so pending request callbacks skip their work.
     */
    @Override
    public void removed() {
        closed = true;
        super.removed();
    }

    /**
     * Returns to the screen that opened the browser.
     */
    @Override
    public void onClose() {
        if (minecraft != null) {
            minecraft.setScreenAndShow(parent);
        }
    }

    /**
     * Paints the background, heading and status first, then the widgets, then the cards on top of
     * their invisible buttons.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        graphics.fill(0, 0, width, height, 0xe50d1930);
        graphics.text(font, Component.literal("COMMUNITY PRESETS").withStyle(ChatFormatting.BOLD), panelX, 10, 0xffffffff, true);
        // The status needs a panel wider than 193 pixels: it starts at x + 130 and gets panelWidth
        // - 157 pixels.
        if (panelWidth > 193) {
            graphics.text(font, fitText(statusText, panelWidth - 157), panelX + 130, 10, 0xff66aaff, true);
        }
        super.extractRenderState(graphics);
        drawEntries(graphics);
    }

    /**
     * Bounds and button of one placed card; featured holds the flag it was added with.
     */
    private record PresetEntry(JsonObject preset, int x, int y, int width, boolean featured, Button button) {
    }
}
