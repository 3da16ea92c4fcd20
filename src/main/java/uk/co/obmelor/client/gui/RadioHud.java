/*
 * Builds and maintains a HUD panel with song and presenter text, a 40x40 album art sprite and an
 * explicit badge, and puts it on CottonHud when the config allows. Album art arrives as an image
 * that setAlbumArtImage stores atomically. The next update, queued to the client's executor, turns
 * it into a registered texture. A nested Controller, created with each instance, runs at the end
 * of every client tick. It clears the panel while a client option flag is set, then rebuilds and
 * refreshes Hive365.radioHud when the flag clears.
 */
package uk.co.obmelor.client.gui;

import io.github.cottonmc.cotton.gui.client.CottonHud;
import io.github.cottonmc.cotton.gui.widget.WPlainPanel;
import io.github.cottonmc.cotton.gui.widget.WTiledSprite;
import io.github.cottonmc.cotton.gui.widget.data.Texture;

import java.util.concurrent.atomic.AtomicReference;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import uk.co.obmelor.client.Hive365;
import uk.co.obmelor.client.config.ConfigHandler;
import uk.co.obmelor.client.gui.widget.WScrollTextField;

@Environment(EnvType.CLIENT)
public class RadioHud {
    private final class_2960 explicitIconId = new class_2960("hive365", "textures/hud/explicit.png");
    public final class_2960 defaultAlbumArtId = new class_2960("hive365", "textures/album_art.png");
    /**
     * Starts at the default and is replaced by each registered id. The comparisons against
     * defaultAlbumArtId are by reference, so the bundled texture is never passed to the destroy
     * call.
     */
    private class_2960 albumArtId = defaultAlbumArtId;

    private WPlainPanel panel;
    private WScrollTextField presenterInfo;
    private WScrollTextField songInfo;
    private WTiledSprite albumArt;
    private WTiledSprite explicitIcon;

    /**
     * Can be set from any thread through setAlbumArtImage. It is taken when the art is rebuilt, so
     * each image makes one texture, and while it is null the current art stays.
     */
    private final AtomicReference<class_1011> albumArtImage = new AtomicReference<>();
    
    /**
     * Built in the field initializer, so each RadioHud registers its own tick listener once.
     */
    private final Controller controller = new Controller();
    public RadioHud() {
        create();
    }

    /**
     * Makes a new panel and widgets on each call. The art sprite uses the current albumArtId, so
     * art registered earlier carries over a rebuild.
     */
    public void create(){
        panel = new WPlainPanel();
        presenterInfo = new WScrollTextField();
        songInfo =  new WScrollTextField();

        presenterInfo.setMaxLength(35);
        songInfo.setMaxLength(33);

        albumArt = new WTiledSprite(40, 40, albumArtId);
        explicitIcon = new WTiledSprite(8,8,explicitIconId);

        // Layout: the 40x40 art at (5,5) ends at x=45, so the text starts at x=48. The song line
        // is at y=5 and the presenter line is 20 below it at y=25.
        panel.add(albumArt, 5, 5);
        // Called after the art is added so the badge is placed over it. Does nothing while
        // radioInfoHandler is still null.
        updateExplicit();
        panel.add(songInfo, 48, 5 + 0,  188, 8);
        panel.add(presenterInfo, 48, 5 + 20,  188, 8);

        // Only the exact string "true" puts the panel on screen. Otherwise it is built but stays
        // off screen until show().
        if(ConfigHandler.getValue("hud_enabled").equals("true")){
            CottonHud.INSTANCE.add(panel);
        }


    }

    public void clear(){
        CottonHud.INSTANCE.remove(panel);
    }

    public void update(){
        // Queued so that widget and texture changes run on the client thread, whatever thread
        // calls update.
        class_310.method_1551().execute(()->{
            presenterInfo.setText(Hive365.radioInfoHandler.getPresenter());
            songInfo.setText(Hive365.radioInfoHandler.getSong());

            // Does nothing unless setAlbumArtImage has left an image pending.
            updateAlbumArt();
        });
    }



    public void hide(){
        CottonHud.INSTANCE.remove(panel);
    }

    public void show(){
        CottonHud.INSTANCE.add(panel);
    }

    public void showAlbumArt(){
        updateAlbumArt();
    }

    public void hideAlbumArt(){
        resetAlbumArt();
    }

    private void resetAlbumArt(){
        class_310.method_1551().execute(()->{
            // The badge, image and texture go too, so a later update or create() can't bring back the old art.
            panel.remove(explicitIcon);
            albumArtImage.set(null);
            if(albumArtId != defaultAlbumArtId) class_310.method_1551().method_1531().method_4615(albumArtId);
            albumArtId = defaultAlbumArtId;
            panel.remove(albumArt);
            albumArt = new WTiledSprite(40, 40, defaultAlbumArtId);
            panel.add(albumArt, 5, 5);
        });
    }

    private void updateAlbumArt(){
        if(albumArtImage.get() != null){
            try {
                // getAndSet takes the pending image, so a second update without a new image makes
                // no new texture.
                class_1043 albumArtImageBacked = new class_1043(albumArtImage.getAndSet(null));
                albumArtImageBacked.method_4524();

                // The old sprite is swapped for a new one built on the registered texture id, and
                // the old texture is destroyed. The badge is then re-added after it so it stays
                // over the new art.
                panel.remove(albumArt);
                class_1060 textureManager = class_310.method_1551().method_1531();
                if(albumArtId != defaultAlbumArtId) textureManager.method_4615(albumArtId);
                // The returned id replaces the one destroyed just above, so at most one registered
                // art texture is held at a time.
                albumArtId = textureManager.method_4617("hive365_album_art", albumArtImageBacked);
                albumArt = new WTiledSprite(40, 40, new Texture(albumArtId));
                panel.add(albumArt, 5, 5);

                updateExplicit();
            } catch (Exception e){
                Hive365.getLogger().info("Failed to update album art!");
                e.printStackTrace();
            }
        }
    }

    public void scrollTick(){
        presenterInfo.tick();
        songInfo.tick();
    }


    private void updateExplicit() {
        if(Hive365.radioInfoHandler != null){
            if(Hive365.radioInfoHandler.getExplicit()){
                // Taken off first, so the panel never holds the badge twice.
                panel.remove(explicitIcon);
                // Size 8 at (35,35) covers 35 to 43, which sits inside the art's bottom-right
                // corner (5 to 45).
                panel.add(explicitIcon, 35, 35, 8, 8);
            } else {
                panel.remove(explicitIcon);
            }
        }
    }

    /**
     * May be called from any thread. A newer image replaces one that has not been used yet.
     */
    public void setAlbumArtImage(class_1011 albumArtImage) {
        this.albumArtImage.set(albumArtImage);
    }

    public void startScrolling(){
        presenterInfo.startScrolling();
        songInfo.startScrolling();
    }

    public void stopScrolling(){
        presenterInfo.stopScrolling();
        songInfo.stopScrolling();
    }

    public class Controller {

        /**
         * Holds the flag's value from the previous tick, so the clear and the rebuild each run
         * once per change rather than on every tick.
         */
        private boolean wasPrevHudDebug = false;

        private Controller(){
            ClientTickEvents.END_CLIENT_TICK.register(client -> {
                // Example: when the flag turns on, clear() runs and wasPrevHudDebug becomes true,
                // and later ticks with the flag on do nothing. When it turns off, the panel is
                // rebuilt, refreshed and scrolling restarts.
                if (class_310.method_1551().field_1690.field_1866){
                    if(!wasPrevHudDebug) {
                        Hive365.radioHud.clear();
                        wasPrevHudDebug = true;
                    }
                } else if (wasPrevHudDebug){
                    Hive365.radioHud.create();
                    Hive365.radioHud.update();
                    Hive365.radioHud.startScrolling();

                    wasPrevHudDebug = false;
                }
            });

        }
        public void resetController(){
            // Resets the outer instance's controller, so the next tick with the flag set clears
            // the HUD again.
            controller.wasPrevHudDebug = false;
        }
    }

    public Controller getController() {
        return controller;
    }
}
