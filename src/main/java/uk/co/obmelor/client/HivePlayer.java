package uk.co.obmelor.client;

import com.sedmelluq.discord.lavaplayer.filter.equalizer.EqualizerFactory;
import com.sedmelluq.discord.lavaplayer.format.AudioDataFormat;
import com.sedmelluq.discord.lavaplayer.format.AudioPlayerInputStream;
import com.sedmelluq.discord.lavaplayer.format.Pcm16AudioDataFormat;
import com.sedmelluq.discord.lavaplayer.format.StandardAudioDataFormats;
import com.sedmelluq.discord.lavaplayer.player.AudioPlayer;
import com.sedmelluq.discord.lavaplayer.player.FunctionalResultHandler;
import com.sedmelluq.discord.lavaplayer.player.event.AudioEventAdapter;
import com.sedmelluq.discord.lavaplayer.tools.FriendlyException;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;
import com.sedmelluq.discord.lavaplayer.track.AudioTrackEndReason;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_746;

import uk.co.obmelor.client.config.ConfigHandler;

/**
 * The Hive365 Radio Player
 */
public class HivePlayer extends AudioEventAdapter implements Runnable{

	public AtomicInteger volume = new AtomicInteger(75);
	public AtomicBoolean muted = new AtomicBoolean(false);
	/**
	 * Field initialisers run before the constructor reads the config, so this is always 75 at
	 * first. Unmuting a player that was loaded at volume 0 restores 75.
	 */
	private int mutedVolPercent = volume.get();
	private final AtomicBoolean stopPlayer = new AtomicBoolean(false);
	private final AtomicBoolean playing = new AtomicBoolean(false);
	private AudioPlayer player;
	private AudioInputStream stream;
	private SourceDataLine line;
	private Thread thread;
	private final Object lock = new Object();
	private final ScheduledExecutorService schedulers = Executors.newSingleThreadScheduledExecutor();
	private static final long TIMEOUT_MS = 10000;
	private static final long RESTART_TIME = 1000;
	ScheduledFuture<?> restartFuture = null;
	/**
	 * Caps player output at 20% of the computed level. For example, 1.0 * 75 * 0.2 gives 15.
	 */
	private static final int VOLUME_LIMIT = 20;

	public HivePlayer() {
		try {
			volume.set(Integer.parseInt(ConfigHandler.getValue("volume")));
			// A stored volume of 0 means the player starts muted.
			if(volume.get() == 0) muted.set(true);
		}
		catch (NumberFormatException nfe){
			// the value is null or not numeric
		}
	}

	/**
	 * Starts the player in a new thread
	 */
	private void start() {
		synchronized (lock) {
			// Starts a new thread only when none exists or the last one has finished, so two
			// threads never write to the line.
			if (thread == null || !playing.get()) {
				thread = new Thread(this, "Hive365 Radio Player");
				thread.start();
			}
		}
	}

	/**
	 * Setup the player
	 * @throws LineUnavailableException if the line is unavailable
	 */
	private void setup() throws LineUnavailableException {
		synchronized (lock) {
			String streamURL = "http://stream.obmelor.co.uk:8088/live";
			player = Hive365.getAudioPlayerManager().createPlayer();
			// Runs once the player exists, so the loaded volume is applied and saved.
			setVolume(volume.get());

			// setup a fifteen band equaliser
			EqualizerFactory eqFactory = new EqualizerFactory();
			// Gain per band, with index equal to band number. The ends are boosted and the middle
			// is cut slightly.
			float[] bands = {
					0.10f, 0.05f, 0.04f, 0.03f, 0.0f,
					-0.02f, -0.03f, -0.05f, -0.03f, -0.02f,
					0.0f, 0.03f, 0.04f, 0.05f, 0.10f
			};

			for (int i = 0; i < bands.length; i++) {
				eqFactory.setGain(i, bands[i]);
			}

			player.setFilterFactory(eqFactory);
			player.addListener(this);
			// Only the track-loaded handler is given. A playlist, no match, or load failure does
			// nothing here.
			Hive365.getAudioPlayerManager().loadItem(streamURL, new FunctionalResultHandler(t -> player.playTrack(t), null, null, null));
			// Stereo 16-bit big-endian at 44100 Hz, using the same chunk sample count as the
			// manager's output format.
			AudioDataFormat format = new Pcm16AudioDataFormat(2, 44100, StandardAudioDataFormats.COMMON_PCM_S16_BE.chunkSampleCount, true);
			stream = AudioPlayerInputStream.createStream(player, format, TIMEOUT_MS, false);
			DataLine.Info info = new DataLine.Info(SourceDataLine.class, stream.getFormat());
			line = (SourceDataLine) AudioSystem.getLine(info);
			line.open(stream.getFormat());
			line.start();
		}
	}

	/**
	 * Start the player
	 * @throws IOException if there is a problem reading/writing the data
	 */
	private void execute() throws IOException {
		playing.set(true);
		byte[] buffer = new byte[StandardAudioDataFormats.COMMON_PCM_S16_BE.maximumChunkSize()];
		int chunkSize;
		// A read of 0 or less ends playback. The stop flag is checked after each write, so
		// stopping takes effect within one chunk.
		while ((chunkSize = stream.read(buffer)) > 0) {
			line.write(buffer, 0, chunkSize);
			if (stopPlayer.get()) {
				break;
			}
		}
		// destroy clears stopPlayer and playing, which lets a later start create a new thread.
		destroy();
	}

	/**
	 * Stop the player and destroy the line
	 */
	private void destroy() {
		synchronized (lock) {
			player.destroy();
			// Drain before stopping so buffered audio finishes instead of being cut off. There is no
			// line when setup failed before opening one.
			if (line != null) {
				line.drain();
				line.stop();
				line.close();
			}
			stopPlayer.set(false);
			playing.set(false);
		}
	}

	/**
	 * Runs the player
	 */
	@Override
	public void run() {
		try {
			setup();
			execute();
		} catch (Exception e) {
			destroy();
			warnOnDisconnect();
		}
	}

	/**
	 * Sets the volume of the player
	 * @param volPercent percent volume to set
	 */
	public void setVolume(int volPercent) {
		synchronized (lock) {
			if (player != null) {
				// mute and unmute set muted before calling back here, so neither branch fires
				// again and there is no recursion.
				if(muted.get() && volPercent > 0) unmute();
				else if (!muted.get() && volPercent == 0) mute();
				volume.set(volPercent);
				// Every volume change is saved to the config straight away.
				ConfigHandler.setValue("volume", Integer.toString(volPercent));
				ConfigHandler.update();
				// Example: an option value of 0.8 at 50% gives ceil(0.8 * 50 * 0.2) = 8. The ceil
				// turns any small non-zero product into at least 1.
				double limitMultiplier = (double) HivePlayer.VOLUME_LIMIT / 100;
				float masterVolume = class_310.method_1551().field_1690.method_1630(class_3419.field_15250);
				int playerVolume = (int) Math.ceil((masterVolume * volPercent) * limitMultiplier);
				player.setVolume(playerVolume);
			}
		}
	}

	/**
	 * Mute the player
	 */
	public void mute() {
		Hive365.getLogger().info("Player muted...");
		if(!muted.get()){
			if(volume.get() > 0) mutedVolPercent = volume.get(); // save last volume before muting so you can return to it on unmute
			muted.set(true);
			this.setVolume(0);
			// Also sets the field_15253 option to 0, matching how Hive365 restores it from the
			// config.
			class_310.method_1551().field_1690.method_1624(class_3419.field_15253, 0);
		}
	}

	/**
	 * Un-mute the player
	 */
	public void unmute() {
		Hive365.getLogger().info("Player un-muted...");
		if(muted.get()) {
			muted.set(false);
			this.setVolume(mutedVolPercent);
			// Restored as a fraction, so 75 becomes 0.75.
			class_310.method_1551().field_1690.method_1624(class_3419.field_15253, (float) mutedVolPercent /100);
		}
	}

	/**
	 * Stop the player
	 */
	public void stop() {
		synchronized (lock) {
			if (player != null && playing.get()) {
				// Only raises a flag. The playing thread stops itself after its current write.
				stopPlayer.set(true);
			}
		}
	}

	/**
	 * Restart the player
	 */
	public void restart() {
		try{
			// get blocks until the previous scheduled start has run. start returns nothing, so a
			// completed restart always allows a new one.
			if(restartFuture == null || restartFuture.get() == null){
				stop();
				// If the old thread is still playing after 1000 ms, start does nothing.
				restartFuture = schedulers.schedule(this::start, RESTART_TIME, TimeUnit.MILLISECONDS);
			}
		} catch (ExecutionException | InterruptedException e){
			// When waiting fails, the pending restart is cancelled and no new one is scheduled.
			restartFuture.cancel(true);
		}
	}

	/*
	 * OVERRIDE AUDIO EVENT ADAPTER METHODS
	 */
	/**
	 * Displayed when the player is paused
	 * @param player AudioPlayer that will play the track
	 */
	@Override
	public void onPlayerPause(AudioPlayer player) {
		Hive365.getLogger().warn("Player paused");
	}

	/**
	 * Displayed when the player is resumed
	 * @param player AudioPlayer that will play the track
	 */
	@Override
	public void onPlayerResume(AudioPlayer player) {
		Hive365.getLogger().info("Player resumed");
	}

	/**
	 * Displayed when the player starts playing a new track
	 * @param player AudioPlayer that will play the track
	 * @param track Audio track that started playing
	 */
	@Override
	public void onTrackStart(AudioPlayer player, AudioTrack track) {
		Hive365.getLogger().info("Playing track");
	}

	/**
	 * Displayed when the track end
	 * @param player AudioPlayer that will play the track
	 * @param track Audio track that ended
	 * @param endReason Reason why playing the track ended
	 */
	@Override
	public void onTrackEnd(AudioPlayer player, AudioTrack track, AudioTrackEndReason endReason) {
		Hive365.getLogger().info("Track Ended {}", endReason);
	}

	/**
	 * Displayed an exception occurs
	 * @param player AudioPlayer that will play the track
	 * @param track Audio track that ended
	 * @param exception Reason why playing the track ended
	 */
	@Override
	public void onTrackException(AudioPlayer player, AudioTrack track, FriendlyException exception) {
		destroy();
		warnOnDisconnect();
	}

	/**
	 * displayed when the track gets stuck
	 * @param player AudioPlayer that will play the track
	 * @param track Audio track that failed to play
	 * @param thresholdMs time duration that the track got stuck
	 */
	@Override
	public void onTrackStuck(AudioPlayer player, AudioTrack track, long thresholdMs) {
		Hive365.getLogger().error("Radio player stuck for {} ms", thresholdMs);
	}

	/**
	 * Same as the previous (onTrackStuck) but with the stack trace
	 * @param player AudioPlayer that will play the track
	 * @param track Audio track that failed to play
	 * @param thresholdMs time duration that the track got stuck
	 * @param stackTrace StackTraceElement containing the stack trace, arranged in descending order
	 */
	@Override
	public void onTrackStuck(AudioPlayer player, AudioTrack track, long thresholdMs, StackTraceElement[] stackTrace) {
		Hive365.getLogger().error("Radio player stuck for {} ms\n{}", thresholdMs, Arrays.asList(stackTrace).toString());
	}

	/**
	 * Displays a warning to the player that the stream disconnected and it's not their fault
	 */
	private void warnOnDisconnect() {
		// This is called from player threads, so the chat message is posted to the client thread.
		class_310.method_1551().execute(() -> {
			class_746 player = class_310.method_1551().field_1724;
			if (player != null) {
				// The section signs are Minecraft colour codes.
				player.method_7353(new class_2585("\u00a76[Hive365]\u00a77 Radio player disconnected"), false);
			}
		});
	}

	/**
	 * cancels the restart future and shuts down the executor
	 */
	public void shutdownExecutors() {
		// shutdown does not cancel a task that is already scheduled, so the pending restart is
		// cancelled first.
		if (restartFuture != null) {
			restartFuture.cancel(true);
		}
		try {
			schedulers.shutdown();
		} catch (Exception e) {
			Hive365.getLogger().error("Failed to stop the radio player executor service...");
			e.printStackTrace();
		}
	}

	/**
	 * Gets if the player is playing
	 * @return playing atomic boolean value
	 */
	public boolean isPlaying() {
		return playing.get();
	}

}
