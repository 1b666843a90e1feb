package ralvavo.swordcore;

import com.mojang.blaze3d.Blaze3D;
import com.mojang.blaze3d.platform.cursor.CursorTypes;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class SwordcoreConfigScreen extends Screen
{
	private static final Identifier resistPanelTexture = Identifier.fromNamespaceAndPath("swordcore", "textures/gui/config/movement_resist.png");
	private static final Identifier syncPanelTexture = Identifier.fromNamespaceAndPath("swordcore", "textures/gui/config/movement_sync.png");
	private static final Identifier resistParticleTexture = Identifier.fromNamespaceAndPath("swordcore", "textures/particle/movement_resist.png");
	private static final Identifier syncParticleTexture = Identifier.fromNamespaceAndPath("swordcore", "textures/particle/movement_sync_inner.png");
	private static final String iconPrefix = "\ue81b ";
	private final Screen parentScreen;
	private ConfigPage currentPage = ConfigPage.MAIN;
	private Button presetButton;

	public SwordcoreConfigScreen(Screen parentScreen)
	{
		super(Component.literal("Swordcore"));
		this.parentScreen = parentScreen;
	}

	@Override
	protected void init()
	{
		this.clearWidgets();
		if (this.currentPage == ConfigPage.MAIN)
		{
			this.buildMainPage();
		}
		else if (this.currentPage == ConfigPage.COMBAT)
		{
			this.buildCombatPage();
		}
		else if (this.currentPage == ConfigPage.MOVEMENT_SYNC)
		{
			this.buildMovementSyncPage();
		}
		else if (this.currentPage == ConfigPage.MOVEMENT_RESIST)
		{
			this.buildMovementResistPage();
		}
		else if (this.currentPage == ConfigPage.S_TAPPING)
		{
			this.buildSTappingPage();
		}
		else
		{
			this.buildOtherPage();
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta)
	{
		graphics.fill(0, 0, this.width, this.height, 0xd0101010);
		graphics.centeredText(this.font, this.title, this.width / 2, 16, 0xFFFFFF);
		if (this.currentPage == ConfigPage.MAIN)
		{
			this.renderPanelButtons(graphics, mouseX, mouseY);
			this.updateCursor(mouseX, mouseY);
		}
		else if (this.currentPage == ConfigPage.MOVEMENT_SYNC)
		{
			this.resetCursor();
			this.drawIcon(graphics, syncParticleTexture, this.width / 2 + 116, this.rowY(8));
		}
		else if (this.currentPage == ConfigPage.MOVEMENT_RESIST)
		{
			this.resetCursor();
			this.drawIcon(graphics, resistParticleTexture, this.width / 2 + 116, this.rowY(4));
		}
		else
		{
			this.resetCursor();
		}
		super.extractRenderState(graphics, mouseX, mouseY, delta);
	}

	@Override
	public void onClose()
	{
		this.resetCursor();
		SwordcoreClient.swordConfig.save();
		if (this.minecraft != null)
		{
			this.minecraft.setScreenAndShow(this.parentScreen);
		}
	}

	@Override
	public void removed()
	{
		this.resetCursor();
		super.removed();
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent click, boolean doubled)
	{
		if (this.currentPage == ConfigPage.MAIN && click.button() == 1)
		{
			PanelLayout layout = this.computeLayout();
			if (this.isInside(click.x(), click.y(), layout.syncX, layout.getY(), layout.getWidth(), layout.getHeight()))
			{
				this.navigateTo(ConfigPage.MOVEMENT_SYNC);
				return true;
			}

			if (this.isInside(click.x(), click.y(), layout.resistX, layout.getY(), layout.getWidth(), layout.getHeight()))
			{
				this.navigateTo(ConfigPage.MOVEMENT_RESIST);
				return true;
			}
		}

		return super.mouseClicked(click, doubled);
	}

	private void buildMainPage()
	{
		int centerX = this.width / 2;
		int topColumnWidth = Math.min(150, Math.max(100, (this.width - 64) / 4));
		PanelLayout layout = this.computeLayout();
		int topRowY = 58;
		int bottomRowY = Math.min(this.height - 54, layout.getY() + layout.getHeight() + 18);
		this.presetButton = this.createActionButton("\ue81b Preset: " + this.modeLabel(SwordcoreClient.swordConfig.preset), centerX - 90, 32, 180, () ->
		{
			SwordcorePresetApplier.applyPreset(this.nextPreset());
			this.rebuildPage();
		}, "Cycles Swordcore presets, different presets for different situations/playstyles.");
		this.addRenderableWidget(this.presetButton);
		this.addRenderableWidget(this.createToggleButtonWithWidth("Swordcore", SwordcoreClient.swordConfig.enabled, centerX - topColumnWidth * 2 - 9, topRowY, topColumnWidth, "Master enable for Swordcore.", v -> SwordcoreClient.swordConfig.enabled = v));
		this.addRenderableWidget(this.createPremiumToggleButton("Visual Effects \ue81c", SwordcoreClient.swordConfig.visualEffects, centerX - topColumnWidth - 3, topRowY, topColumnWidth, "Shows client-side Swordcore particles and the blue target crosshair. Can only be disabled in Swordcore premium.", v -> SwordcoreClient.swordConfig.visualEffects = v));
		this.addRenderableWidget(this.createPremiumToggleButton("Sound Effects \ue81c", SwordcoreClient.swordConfig.soundEffects, centerX + 3, topRowY, topColumnWidth, "Plays Swordcore feedback sounds. Can only be disabled in Swordcore premium.", v -> SwordcoreClient.swordConfig.soundEffects = v));
		this.addRenderableWidget(this.createActionButton("Combat...", centerX + topColumnWidth + 9, topRowY, topColumnWidth, () -> this.navigateTo(ConfigPage.COMBAT), "Shield disable, SmartSword, and free hitting."));
		this.addRenderableWidget(this.createActionButton("Movement Sync...", layout.syncX + 10, layout.getY() + layout.getHeight() - 30, layout.getWidth() - 20, () -> this.navigateTo(ConfigPage.MOVEMENT_SYNC), "Open Movement Sync settings."));
		this.addRenderableWidget(this.createActionButton("Movement Resist...", layout.resistX + 10, layout.getY() + layout.getHeight() - 30, layout.getWidth() - 20, () -> this.navigateTo(ConfigPage.MOVEMENT_RESIST), "Open Movement Resist settings."));
		int bottomGap = 6;
		int bottomWidth = topColumnWidth;
		int bottomStartX = centerX - (bottomWidth * 3 + bottomGap * 2) / 2;
		this.addRenderableWidget(this.createToggleButtonWithWidth("\ue81c SmartSword", SwordcoreClient.swordConfig.smartSword, bottomStartX, bottomRowY, bottomWidth, "When the bind of smart-sword is held (default R, REBINDABLE), any player target in range will be automatically hit, critical hit, or sprint hit at the most optimal time to maximize gameplay value.", v -> SwordcoreClient.swordConfig.smartSword = v));
		this.addRenderableWidget(this.createActionButton("S Tapping: " + this.onOffLabel(SwordcoreClient.swordConfig.sTapping), bottomStartX + bottomWidth + bottomGap, bottomRowY, bottomWidth, () -> this.navigateTo(ConfigPage.S_TAPPING), "Open S Tapping settings."));
		this.addRenderableWidget(this.createActionButton("Utility / Other...", bottomStartX + (bottomWidth + bottomGap) * 2, bottomRowY, bottomWidth, () -> this.navigateTo(ConfigPage.OTHER), "Autosprint, jump reset, targeting, and logs."));
		this.addRenderableWidget(Button.builder(Component.literal("Enable Premium"), button -> PremiumLink.open(uri -> Minecraft.getInstance().execute(() -> Blaze3D.openUri(uri)), () -> Minecraft.getInstance().execute(() -> button.setMessage(Component.literal("Try Again")))))
			.bounds(6, 8, 112, 20)
			.build());
		this.addRenderableWidget(Button.builder(Component.literal("Done"), button -> this.onClose())
			.bounds(centerX - topColumnWidth / 2, this.height - 30, topColumnWidth, 20)
			.build());
	}

	private void buildCombatPage()
	{
		int left = this.width / 2 - 110;
		this.addRenderableWidget(this.createToggleButton("Shield Disable", SwordcoreClient.swordConfig.shieldDisable, left, this.rowY(0), "Swaps from sword to axe and hits when the target blocks with a shield.", v -> SwordcoreClient.swordConfig.shieldDisable = v));
		this.addRenderableWidget(this.createActionButton("Mode: " + this.modeLabel(SwordcoreClient.swordConfig.shieldDisableMode), left, this.rowY(1), 220, () ->
		{
			SwordcoreClient.swordConfig.shieldDisableMode = this.nextShieldDisableMode();
			this.rebuildPage();
		}, "Normal swaps and hits. Stun adds a next-tick hit. Stun Sneak also sneaks for the swap and follow-up ticks."));
		this.addRenderableWidget(this.createToggleButton("Free Hitting", SwordcoreClient.swordConfig.freeHitting, left, this.rowY(2), "Stops you from missing attacks (stops you from hitting the air).", v -> SwordcoreClient.swordConfig.freeHitting = v));
		this.addTextField("Added Ping", Integer.toString(SwordcoreClient.swordConfig.addedPing), left, this.rowY(4), "Adds this many milliseconds of outgoing packet delay while in-game. 0 disables it.", text -> SwordcoreClient.swordConfig.addedPing = Math.max(0, this.parseIntOr(text, SwordcoreClient.swordConfig.addedPing)));
		this.addBackButton();
	}

	private void buildMovementSyncPage()
	{
		int left = this.width / 2 - 110;
		this.addRenderableWidget(this.createToggleButton("Movement Syncing", SwordcoreClient.swordConfig.movementSyncing, left, this.rowY(0), "Taps forward/back to mirror spacing against the target's movement.", v -> SwordcoreClient.swordConfig.movementSyncing = v));
		this.addRenderableWidget(this.createActionButton("Jump Following: " + this.modeLabel(SwordcoreClient.swordConfig.jumpFollowingMode), left, this.rowY(1), 220, () ->
		{
			SwordcoreClient.swordConfig.jumpFollowingMode = this.nextJumpFollowingMode();
			this.rebuildPage();
		}, "Off disables Jump Following. On always allows it. Neutral Based only allows it when NEUTRAL MODE is Aggressive or Adaptable is currently aggressive."));
		this.addRenderableWidget(this.createToggleButton("Jump Respects Resist", SwordcoreClient.swordConfig.jumpFollowingRespectsResist, left, this.rowY(2), "When on, Jump Following will not trigger inside the Movement Resist bubble.", v -> SwordcoreClient.swordConfig.jumpFollowingRespectsResist = v));
		this.addRenderableWidget(this.createActionButton("NEUTRAL MODE: " + this.modeLabel(SwordcoreClient.swordConfig.neutralMode), left, this.rowY(3), 220, () ->
		{
			SwordcoreClient.swordConfig.neutralMode = this.nextNeutralMode();
			this.rebuildPage();
		}, "Passive only presses W toward the target during cooldown. Aggressive may press W whenever the target moves away."));
		this.addRenderableWidget(this.createActionButton("Movement Equalizer: " + this.modeLabel(SwordcoreClient.swordConfig.movementEqualizer), left, this.rowY(4), 220, () ->
		{
			SwordcoreClient.swordConfig.movementEqualizer = this.nextMovementEqualizerMode();
			this.rebuildPage();
		}, "When a target sprints toward you, Equalizer stops Movement Sync from holding S. Jump modes tap jump too."));
		this.addRenderableWidget(this.createToggleButton("Air Gate", SwordcoreClient.swordConfig.airGate, left, this.rowY(5), "When on, Movement Sync will not hold W while you are already in the air.", v -> SwordcoreClient.swordConfig.airGate = v));
		this.addRenderableWidget(this.createToggleButton("No S During Aggro Jump", SwordcoreClient.swordConfig.preventBackDuringAggressiveJump, left, this.rowY(6), "When on, Movement Sync will not hold S while airborne from an aggressive Movement Sync jump.", v -> SwordcoreClient.swordConfig.preventBackDuringAggressiveJump = v));
		this.addTextField("Equalizer Range", Float.toString(SwordcoreClient.swordConfig.movementEqualizerRange), left, this.rowY(7), "How far outside Movement Resist range the Equalizer can activate. Default is 1.0.", text -> SwordcoreClient.swordConfig.movementEqualizerRange = Math.max(0.0F, this.parseFloatOr(text, SwordcoreClient.swordConfig.movementEqualizerRange)));
		this.addTextField("Sync Inner Range", Float.toString(SwordcoreClient.swordConfig.movementSyncInnerRange), left, this.rowY(8), "When the target is on cooldown, Movement Sync moves forward until this inner bubble. Default is 2.0.", text -> SwordcoreClient.swordConfig.movementSyncInnerRange = Math.max(0.0F, this.parseFloatOr(text, SwordcoreClient.swordConfig.movementSyncInnerRange)));
		this.addBackButton();
	}

	private void buildSTappingPage()
	{
		int left = this.width / 2 - 110;
		this.addRenderableWidget(this.createToggleButton("S Tapping", SwordcoreClient.swordConfig.sTapping, left, this.rowY(0), "After a successful Swordcore hit, taps S and overrides sync/resist.", v -> SwordcoreClient.swordConfig.sTapping = v));
		this.addTextField("S Tap Length", Integer.toString(SwordcoreClient.swordConfig.sTapLength), left, this.rowY(1), "Ticks to hold S after a successful Swordcore hit. Default is 2.", text -> SwordcoreClient.swordConfig.sTapLength = Math.max(0, this.parseIntOr(text, SwordcoreClient.swordConfig.sTapLength)));
		this.addBackButton();
	}

	private void buildMovementResistPage()
	{
		int left = this.width / 2 - 110;
		this.addRenderableWidget(this.createToggleButton("Movement Resisting", SwordcoreClient.swordConfig.movementResisting, left, this.rowY(0), "Prevents walking into a target that is not on attack cooldown.", v -> SwordcoreClient.swordConfig.movementResisting = v));
		this.addRenderableWidget(this.createToggleButton("Bubble Escape", SwordcoreClient.swordConfig.movementResistEscape, left, this.rowY(1), "When inside Movement Resist range, presses the fastest W/S/A/D direction out of the bubble.", v -> SwordcoreClient.swordConfig.movementResistEscape = v));
		this.addRenderableWidget(this.createToggleButton("Sprint Hit Follow Through", SwordcoreClient.swordConfig.sprintHitFollowThroughMode == SwordcoreConfig.SprintFollowThroughMode.NORMAL, left, this.rowY(2), "After a sprint sword hit, forces a short W sprint jump toward the target and overrides Movement Resist.", v -> SwordcoreClient.swordConfig.sprintHitFollowThroughMode = v ? SwordcoreConfig.SprintFollowThroughMode.NORMAL : SwordcoreConfig.SprintFollowThroughMode.OFF));
		this.addTextField("Sprint Jump Delay", Integer.toString(SwordcoreClient.swordConfig.sprintHitJumpDelay), left, this.rowY(3), "Ticks to wait before the sprint-hit follow-through taps jump. Default is 2.", text -> SwordcoreClient.swordConfig.sprintHitJumpDelay = Math.max(0, this.parseIntOr(text, SwordcoreClient.swordConfig.sprintHitJumpDelay)));
		this.addTextField("Resist Range", Float.toString(SwordcoreClient.swordConfig.movementResistingRange), left, this.rowY(4), "Eye-centered target reach bubble to stay outside of. Default is 3.6.", text -> SwordcoreClient.swordConfig.movementResistingRange = Math.max(0.0F, this.parseFloatOr(text, SwordcoreClient.swordConfig.movementResistingRange)));
		this.addBackButton();
	}

	private void buildOtherPage()
	{
		int left = this.width / 2 - 110;
		this.addRenderableWidget(this.createToggleButton("Chat Logs", SwordcoreClient.swordConfig.chatLogs, left, this.rowY(0), "Shows Swordcore action logs in chat.", v -> SwordcoreClient.swordConfig.chatLogs = v));
		this.addRenderableWidget(this.createToggleButton("Auto WTap / Autosprint", SwordcoreClient.swordConfig.autoWTapAutosprint, left, this.rowY(1), "When you are already walking forward, activates sprinting. It does not press W for you.", v -> SwordcoreClient.swordConfig.autoWTapAutosprint = v));
		this.addRenderableWidget(this.createToggleButton("Jump Resetting", SwordcoreClient.swordConfig.jumpResetting, left, this.rowY(2), "Taps jump when your health drops from incoming damage.", v -> SwordcoreClient.swordConfig.jumpResetting = v));
		this.addRenderableWidget(this.createToggleButton("Combo Counter", SwordcoreClient.swordConfig.comboCounter, left, this.rowY(3), "Counts consecutive hits on your Swordcore target until you take damage.", v -> SwordcoreClient.swordConfig.comboCounter = v));
		this.addRenderableWidget(this.createToggleButton("Visual Tinting", SwordcoreClient.swordConfig.visualTinting, left, this.rowY(4), "Flashes a fading blue tint when neutral mode becomes passive and red when it becomes aggressive.", v -> SwordcoreClient.swordConfig.visualTinting = v));
		this.addTextField("Target Range", Float.toString(SwordcoreClient.swordConfig.targetRange), left, this.rowY(5), "How far Swordcore searches for a player target.", text -> SwordcoreClient.swordConfig.targetRange = Math.max(1.0F, this.parseFloatOr(text, SwordcoreClient.swordConfig.targetRange)));
		this.addBackButton();
	}

	private void renderPanelButtons(GuiGraphicsExtractor graphics, int mouseX, int mouseY)
	{
		PanelLayout layout = this.computeLayout();
		boolean hoverSync = this.isInside(mouseX, mouseY, layout.syncX, layout.getY(), layout.getWidth(), layout.getHeight());
		boolean hoverResist = this.isInside(mouseX, mouseY, layout.resistX, layout.getY(), layout.getWidth(), layout.getHeight());
		this.drawPanel(graphics, syncPanelTexture, layout.syncX, layout.getY(), layout.getWidth(), layout.getHeight(), hoverSync ? 0xffffffff : 0xff1b6dff);
		this.drawPanel(graphics, resistPanelTexture, layout.resistX, layout.getY(), layout.getWidth(), layout.getHeight(), hoverResist ? 0xffffffff : 0xffff3e38);
		graphics.centeredText(this.font, Component.literal("Movement Sync"), layout.syncX + layout.getWidth() / 2, layout.getY() + 8, 0xFFFFFF);
		graphics.centeredText(this.font, Component.literal("Movement Resist"), layout.resistX + layout.getWidth() / 2, layout.getY() + 8, 0xFFFFFF);
	}

	private void updateCursor(int mouseX, int mouseY)
	{
		if (this.minecraft == null)
		{
			return;
		}

		PanelLayout layout = this.computeLayout();
		boolean hovering = this.isInside(mouseX, mouseY, layout.syncX, layout.getY(), layout.getWidth(), layout.getHeight()) || this.isInside(mouseX, mouseY, layout.resistX, layout.getY(), layout.getWidth(), layout.getHeight());
		this.minecraft.getWindow().selectCursor(hovering ? CursorTypes.POINTING_HAND : CursorTypes.ARROW);
	}

	private void resetCursor()
	{
		if (this.minecraft != null)
		{
			this.minecraft.getWindow().selectCursor(CursorTypes.ARROW);
		}
	}

	private void drawPanel(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int width, int height, int borderColor)
	{
		graphics.fill(x - 2, y - 2, x + width + 2, y + height + 2, borderColor);
		graphics.blit(texture, x, y, x + width, y + height, 0.0F, 1.0F, 0.0F, 1.0F);
		graphics.fill(x, y + height - 42, x + width, y + height, 0xa0000000);
	}

	private void drawIcon(GuiGraphicsExtractor graphics, Identifier texture, int x, int y)
	{
		graphics.fill(x - 2, y - 2, x + 22, y + 22, 0xff101018);
		graphics.fill(x - 1, y - 1, x + 21, y + 21, 0xffffffff);
		graphics.fill(x, y, x + 20, y + 20, 0xff050508);
		graphics.blit(texture, x + 2, y + 2, x + 18, y + 18, 0.0F, 1.0F, 0.0F, 1.0F);
	}

	private int getPanelWidth()
	{
		return Math.min(270, Math.max(130, (this.width - 48) / 2));
	}

	private int getPanelHeight()
	{
		return Math.min(152, Math.max(74, this.height - 154));
	}

	private PanelLayout computeLayout()
	{
		int panelWidth = this.getPanelWidth();
		int panelHeight = this.getPanelHeight();
		int panelGap = 12;
		int syncX = this.width / 2 - panelWidth - panelGap / 2;
		int y = Math.max(94, this.height / 2 - panelHeight / 2 - 8);
		return new PanelLayout(syncX, syncX + panelWidth + panelGap, y, panelWidth, panelHeight);
	}

	private boolean isInside(double x, double y, int panelX, int panelY, int panelWidth, int panelHeight)
	{
		return x >= panelX && x < panelX + panelWidth && y >= panelY && y < panelY + panelHeight;
	}

	private Button createToggleButton(String label, boolean current, int x, int y, String hoverLabel, Consumer<Boolean> setter)
	{
		return this.createToggleButtonWithWidth(label, current, x, y, 220, hoverLabel, setter);
	}

	private Button createToggleButtonWithWidth(String label, boolean current, int x, int y, int width, String hoverLabel, Consumer<Boolean> setter)
	{
		return this.withTooltip(Button.builder(Component.literal(label + ": " + (current ? "ON" : "OFF")), button ->
		{
			boolean next = button.getMessage().getString().endsWith("OFF");
			setter.accept(next);
			this.refreshPresetLabel();
			SwordcoreClient.swordConfig.save();
			button.setMessage(Component.literal(label + ": " + (next ? "ON" : "OFF")));
		}).bounds(x, y, width, 20).build(), hoverLabel);
	}

	private Button createPremiumToggleButton(String label, boolean current, int x, int y, int width, String hoverLabel, Consumer<Boolean> setter)
	{
		return this.withTooltip(Button.builder(Component.literal(label + ": " + (current ? "ON" : "OFF")), button ->
		{
			boolean next = button.getMessage().getString().endsWith("OFF");
			// Without premium the option can only be switched on, never off.
			if (!SwordcoreClient.premiumEntitled() && !next)
			{
				next = true;
			}
			setter.accept(next);
			this.refreshPresetLabel();
			SwordcoreClient.swordConfig.save();
			button.setMessage(Component.literal(label + ": " + (next ? "ON" : "OFF")));
		}).bounds(x, y, width, 20).build(), hoverLabel);
	}

	private Button createActionButton(String label, int x, int y, int width, Runnable action, String hoverLabel)
	{
		return this.withTooltip(Button.builder(Component.literal(label), button ->
		{
			action.run();
			this.refreshPresetLabel();
			SwordcoreClient.swordConfig.save();
		}).bounds(x, y, width, 20).build(), hoverLabel);
	}

	private void addTextField(String label, String current, int x, int y, String hoverLabel, Consumer<String> setter)
	{
		EditBox field = new EditBox(this.font, x, y, 220, 20, Component.literal(label));
		field.setValue(current);
		field.setTooltip(Tooltip.create(Component.literal(this.tooltipText(label + ": " + hoverLabel)).withStyle(ChatFormatting.GRAY)));
		field.setResponder(value ->
		{
			setter.accept(value);
			this.refreshPresetLabel();
			SwordcoreClient.swordConfig.save();
		});
		this.addRenderableWidget(field);
	}

	private void addBackButton()
	{
		this.addRenderableWidget(Button.builder(Component.literal("Back"), button -> this.navigateTo(ConfigPage.MAIN))
			.bounds(this.width / 2 - 110, this.height - 30, 220, 20)
			.build());
	}

	private void navigateTo(ConfigPage page)
	{
		this.currentPage = page;
		this.rebuildPage();
	}

	private void rebuildPage()
	{
		if (this.minecraft != null)
		{
			this.init();
		}
	}

	private void refreshPresetLabel()
	{
		SwordcorePresetApplier.refreshPresetFromCurrent();
		if (this.presetButton != null)
		{
			this.presetButton.setMessage(Component.literal("Preset: " + this.modeLabel(SwordcoreClient.swordConfig.preset)));
		}
	}

	private int rowY(int row)
	{
		return 44 + row * 28;
	}

	private float parseFloatOr(String value, float fallback)
	{
		try
		{
			return Float.parseFloat(value);
		}
		catch (NumberFormatException ignored)
		{
			return fallback;
		}
	}

	private int parseIntOr(String value, int fallback)
	{
		try
		{
			return Integer.parseInt(value);
		}
		catch (NumberFormatException ignored)
		{
			return fallback;
		}
	}

	private SwordcoreConfig.ShieldDisableMode nextShieldDisableMode()
	{
		SwordcoreConfig.ShieldDisableMode[] values = SwordcoreConfig.ShieldDisableMode.values();
		return values[(SwordcoreClient.swordConfig.shieldDisableMode.ordinal() + 1) % values.length];
	}

	private SwordcoreConfig.NeutralMode nextNeutralMode()
	{
		SwordcoreConfig.NeutralMode[] values = SwordcoreConfig.NeutralMode.values();
		return values[(SwordcoreClient.swordConfig.neutralMode.ordinal() + 1) % values.length];
	}

	private SwordcoreConfig.JumpFollowingMode nextJumpFollowingMode()
	{
		SwordcoreConfig.JumpFollowingMode[] values = SwordcoreConfig.JumpFollowingMode.values();
		return values[(SwordcoreClient.swordConfig.jumpFollowingMode.ordinal() + 1) % values.length];
	}

	private SwordcoreConfig.MovementEqualizerMode nextMovementEqualizerMode()
	{
		SwordcoreConfig.MovementEqualizerMode[] values = SwordcoreConfig.MovementEqualizerMode.values();
		return values[(SwordcoreClient.swordConfig.movementEqualizer.ordinal() + 1) % values.length];
	}

	private SwordcoreConfig.Preset nextPreset()
	{
		SwordcoreConfig.Preset[] values = SwordcoreConfig.Preset.values();
		int currentIndex = SwordcoreClient.swordConfig.preset == SwordcoreConfig.Preset.CUSTOM ? -1 : SwordcoreClient.swordConfig.preset.ordinal();
		SwordcoreConfig.Preset next = values[(currentIndex + 1) % values.length];
		return next == SwordcoreConfig.Preset.CUSTOM ? values[0] : next;
	}

	private String modeLabel(Enum<?> value)
	{
		if (value instanceof SwordcoreConfig.Preset preset)
		{
			return switch (preset)
			{
				case ADAPTABLE -> "Adaptable";
				case PASSIVE -> "Passive";
				case AGGRESSIVE -> "Aggressive";
				case PASSIVE_PLUS_PLUS -> "Passive++";
				case LIGHT -> "Light";
				case DIA_SMP -> "Dia SMP";
				case DIA_SMP_PLUS_PLUS -> "Dia SMP++";
				case CUSTOM -> "Custom";
			};
		}

		if (value == SwordcoreConfig.NeutralMode.ADAPTABLE)
		{
			return "Adaptable (!!)";
		}

		if (value == SwordcoreConfig.NeutralMode.ADAPTABLE_INVERSE)
		{
			return "Adaptable (Inverse)";
		}

		if (value == SwordcoreConfig.MovementEqualizerMode.ADAPTABLE_EXPERIMENTAL)
		{
			return "Adaptable (Experimental)";
		}

		return value.name().toLowerCase().replace('_', ' ');
	}

	private String onOffLabel(boolean value)
	{
		return value ? "ON" : "OFF";
	}

	private Button withTooltip(Button button, String text)
	{
		button.setTooltip(Tooltip.create(Component.literal(this.tooltipText(text)).withStyle(ChatFormatting.GRAY)));
		return button;
	}

	private String tooltipText(String text)
	{
		return text.startsWith(iconPrefix) ? text : iconPrefix + text;
	}

	private record PanelLayout(int syncX, int resistX, int y, int width, int height)
	{
		public int getY()
		{
			return this.y;
		}

		public int getWidth()
		{
			return this.width;
		}

		public int getHeight()
		{
			return this.height;
		}
	}

	private enum ConfigPage
	{
		MAIN,
		COMBAT,
		MOVEMENT_SYNC,
		MOVEMENT_RESIST,
		S_TAPPING,
		OTHER
	}
}
