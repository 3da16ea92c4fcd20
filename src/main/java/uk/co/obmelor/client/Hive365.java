package uk.co.obmelor.client;

import com.sedmelluq.discord.lavaplayer.container.MediaContainerRegistry;
import com.sedmelluq.discord.lavaplayer.format.StandardAudioDataFormats;
import com.sedmelluq.discord.lavaplayer.player.AudioPlayerManager;
import com.sedmelluq.discord.lavaplayer.player.DefaultAudioPlayerManager;
import com.sedmelluq.discord.lavaplayer.source.http.HttpAudioSourceManager;

import java.util.concurrent.atomic.AtomicReference;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3419;

import org.apache.http.client.config.RequestConfig;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.obmelor.client.config.ConfigHandler;
import uk.co.obmelor.client.event.registry.CommandRegistry;
import uk.co.obmelor.client.event.templates.ServerConnection;
import uk.co.obmelor.client.event.templates.ServerDisconnect;
import uk.co.obmelor.client.gui.RadioActionsOverlay;
import uk.co.obmelor.client.gui.RadioHud;
import uk.co.obmelor.client.networking.RequestRadioInfo;
import uk.co.obmelor.client.networking.SendActionHandler;
import uk.co.obmelor.client.utils.SessionUtils;

/**
 * The main class for the Hive365 Minecraft Mod
 */
public class Hive365 implements ClientModInitializer {

	public static final boolean DEBUG_MODE = false;
	public final static String MOD_ID = "hive365";

	public static String sessionId = "";
	public static final Logger logger = LogManager.getLogger();
	public static SendActionHandler actionHandler;
	public static RequestRadioInfo radioInfoHandler;
	public static RadioHud radioHud;
	public static RadioActionsOverlay radioActionsOverlay;
	public static HivePlayer hivePlayer;

	/**
	 * Null until onInitializeClient runs, so getAudioPlayerManager throws NullPointerException if
	 * it is called earlier.
	 */
	private static AtomicReference<AudioPlayerManager> audioPlayerManager;

	/**
	 * Lavaplayer audio manager
	 * @return the audio player manager
	 */
	public static AudioPlayerManager getAudioPlayerManager() {
		return audioPlayerManager.get();
	}

	/**
	 * the logger instance
	 * @return the logger
	 */
	public static synchronized Logger getLogger() {
		return logger;
	}

	/**
	 * Called when the mod is initialised
	 */
	@Override
	public void onInitializeClient() {

		// init config and update session id
		ConfigHandler.init();
		SessionUtils.updateSessionId();

		// initialise handlers
		actionHandler = new SendActionHandler();
		// The setting is read once, so changing it takes a restart.
		if (Boolean.parseBoolean(ConfigHandler.getValue("commands_enabled"))) {
			CommandRegistry.registerAll(actionHandler);
		}

		// lavaplayers audio manager setup
		audioPlayerManager = new AtomicReference<>();
		audioPlayerManager.set(new DefaultAudioPlayerManager());
		audioPlayerManager.get().registerSourceManager(new HttpAudioSourceManager(MediaContainerRegistry.DEFAULT_REGISTRY));
		// HivePlayer sizes its read buffer from this same format's maximumChunkSize, so the two
		// must stay in step.
		audioPlayerManager.get().getConfiguration().setOutputFormat(StandardAudioDataFormats.COMMON_PCM_S16_BE);
		// Copies the incoming config so that only the socket and connect timeouts change, each to
		// 5000 ms.
		audioPlayerManager.get().setHttpRequestConfigurator(config -> RequestConfig.copy(config)
				.setSocketTimeout(5000)
				.setConnectTimeout(5000).build()
		);

		// initialise mod elements
		radioHud = new RadioHud();
		radioActionsOverlay = new RadioActionsOverlay();
		// Created after the audio manager because HivePlayer.setup asks for it whenever the player
		// starts.
		hivePlayer = new HivePlayer();

		// Event registration
		// update the radio scroll position every tick
		ClientTickEvents.START_CLIENT_TICK.register(client -> {
			if (radioHud != null) {
				radioHud.scrollTick();
			}
			// settingsGUI can be null, so it is checked on every tick.
			if (RadioActionsOverlay.settingsGUI != null) {
				RadioActionsOverlay.settingsGUI.scrollTick();
			}
		});

		//Connect to Hive365
		ServerConnection.EVENT.register(player -> {
			// Update the Radio HUD
			hivePlayer.restart();
			// restart only schedules the player start 1000 ms later, so the HUD reset below does
			// not wait for audio.
			radioHud.getController().resetController();
			radioHud.startScrolling();
			radioInfoHandler = new RequestRadioInfo();
			radioInfoHandler.start();

			// set the volume to the last one set or default if none
			try {
				// The config holds a 0-100 percent and the option takes a fraction, so "75"
				// becomes 0.75. A non-numeric value leaves the option unchanged.
				class_310.method_1551().field_1690.method_1624(class_3419.field_15253, (Float.parseFloat(ConfigHandler.getValue("volume"))/100));
			}
			catch (NumberFormatException nfe){
				// the value is not numeric - using default value
			}

			// Sends the conditions query message automatically if conditions haven't been accepted
			if(!ConfigHandler.areConditionsAccepted()) {
				// Sent on every connection until the conditions are accepted.
				player.method_7353(new class_2588("message.hive365.conditions_query"), false);
			}
		});

		//Disconnect from Hive365
		ServerDisconnect.EVENT.register(() -> {
			hivePlayer.stop();
			// Null if a disconnect arrives before any connection has created the handler.
			if (radioInfoHandler != null) {
				radioInfoHandler.stop();
			}
			radioHud.stopScrolling();
		});

		// shutdown the executors on game stopping
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> hivePlayer.shutdownExecutors());

	}

}
