/*
 * Builds and runs the title menu on the shared stage, with a background image placed in
 * Game.backgroundStage. Each tap on a menu group goes to an InputListener that hit-tests the
 * group, plays the click sound, runs a short press animation and only then acts, inside a
 * Runnable. Start opens a setup dialog that writes the player's choices into static Game fields.
 * Its Play button fades the stage and switches to BoardScreen. Exit, Back and Escape open an exit
 * dialog. The busy flag and the touchability of titleGroup and each dialog together block new taps
 * and key presses while an animation or dialog is active, and paused stops render() from advancing
 * actions.
 */
package app.board;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.ui.ActorFactory;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

import core.Game;

/**
 * Title menu screen. It owns the title buttons in titleGroup and a background in Game.backgroundStage. It
 * also owns at most one exit dialog and one board-select dialog at a time; each is kept in its
 * field while shown and nulled once it has slid off.
 */
public class MenuScreen extends InputAdapter implements Screen{
    /**
     * Shared with the rest of the game. Play hands this same stage to BoardScreen, and the
     * fade-out and fade-in around the screen switch run as actions on it.
     */
    public Stage stage ;
    /**
     * Passed to every ActorFactory call that loads an image, and to BoardScreen on Play.
     */
    public AssetManager assets;
    /**
     * exitDialog and boardDialog are null whenever their dialog is not on screen. The null checks
     * in showExitDialog() and showBoardSelect() rely on this to stop a second copy from being
     * built.
     */
    Group titleGroup, exitDialog, boardDialog;
    /**
     * Lives in Game.backgroundStage rather than in stage, so it is drawn and acted separately from
     * the menu actors.
     */
    private Group backgroundGroup;
    /**
     * Set by pause() and cleared by resume(). While it is true, render() still draws but stops advancing
     * actions.
     */
    boolean paused;
    /**
     * Set when a title button is pressed, when the setup dialog opens, or when Back or Escape is
     * handled, and cleared when that action finishes. While it is true, keyDown() ignores Back and
     * Escape, so the exit dialog cannot be opened on top of another action.
     */
    boolean busy;

    /**
     * Only creates the two empty groups and attaches them. Their contents and the tap listener are
     * added in show(), so the menu shows nothing and takes no taps until show() has run.
     */
    public  MenuScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
        titleGroup = new Group();
        this.stage.addActor(titleGroup);
        backgroundGroup = new Group();
        // The background goes into Game.backgroundStage, which render() draws before stage, so it stays behind
        // every menu actor.
        Game.backgroundStage.addActor(backgroundGroup);
    }

    /**
     * Calls onClose() first, while the groups are still attached, then clears busy, then removes
     * the groups through dispose().
     */
    @Override
    public void hide() {
        onClose();
        busy = false;
        // After this the groups are detached, so the shared stage and backgroundStage no longer
        // hold any menu actors.
        dispose();
    }

    /**
     * Empty here; hide() calls it before dispose, while the groups are still attached.
     */
    public void onClose() {

    }

    /**
     * A call made while the dialog is already open does nothing. busy is not set here; the title
     * tap or keyDown() that calls this method has already set it.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new Group();
            stage.addActor(exitDialog);

            final Image backdrop;

            // Both the title and the dialog stay untouchable during the slide-in. The Runnable at
            // the end of the slide switches the dialog to childrenOnly so its buttons answer.
            titleGroup.setTouchable(Touchable.disabled);
            exitDialog.setTouchable(Touchable.disabled);

            // Starts one scaled scene width to the left, off screen. The action at the end of this
            // method moves it to (0,0) over 0.51 s.
            exitDialog.setPosition(- Game.sceneWidth * Game.scale, 0);
            // The backdrop starts one scaled scene size below and to the left of the dialog and is
            // twice as wide and tall, so it covers the view around the panel. It is made visible
            // only after the slide-in and is hidden again as soon as any button's press animation
            // ends.
            backdrop = ActorFactory.addNamedImage(exitDialog, Game.assetPrefix + "transparent.png",
                    -Game.scale * Game.sceneWidth,
                    -Game.scale * Game.sceneHeight,
                    2 * Game.scale * Game.sceneWidth,
                    2 * Game.scale * Game.sceneHeight, 1, false, Touchable.disabled, null, assets);

            ActorFactory.addTintedNamedImage(exitDialog, Game.assetPrefix + "bg.png", Color.WHITE, Game.sceneWidth * 0.1f, Game.sceneHeight * 0.3f, Game.sceneWidth * 0.8f,  Game.sceneHeight * 0.43f, 1, true, Touchable.disabled, null, assets);
            ActorFactory.addSquareLabel(exitDialog," Do You Want To Exit ? ",Game.font ,Color.WHITE ,Game.sceneWidth * 0.47f ,Game.sceneHeight * 0.67f, Game.sceneWidth * 0.05f,Align.center ,true ,Touchable.disabled);

            // Each entry is used twice. Lowercased, it becomes the actor name ("yes", "rate",
            // "not") that the listener compares. Uppercased, it becomes the label text.
            String[] names = {"Yes", "Rate", "Not"};


            // The buttons stack downward: y = 0.54·sceneHeight − 0.18·sceneWidth·i, so the third
            // button (i = 2) sits 0.36·sceneWidth below the first.
            for (byte i = 0; i < 3; i++) {
                final Actor yourButton = ActorFactory.addNamedImage(exitDialog,
                        Game.assetPrefix + "bar.png",
                        Game.sceneWidth * 0.375f, Game.sceneHeight * 0.54f - Game.sceneWidth * 0.18f * i,
                        Game.sceneWidth * 0.25f , Game.sceneWidth * 0.12f,
                        1, true, Touchable.enabled, names[i].toLowerCase(), assets );
                // The label is anchored 39% across and 55% up its bar, so it moves with the bar's
                // position.
                final Actor actor = ActorFactory.addWrappedLabel(exitDialog, names[i].toUpperCase(), Game.font, Color.WHITE, yourButton.getX() + yourButton.getWidth() * 0.39f,yourButton.getY() + yourButton.getHeight() * 0.55f, Game.sceneWidth * 0.05f ,true ,Touchable.disabled, false, Align.top, "");
                // Linking the label here lets the listener cast the user object to Container and
                // give the label the same press animation as the bar.
                yourButton.setUserObject(actor);
            }

            exitDialog.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the first pointer is handled. Taps from a second finger fall through
                    // and return false.
                    if (pointer == 0) {
                        // The bars are the only touchable children with names. A hit on the
                        // unnamed panel or backdrop, or on nothing, fails the check below and is
                        // ignored.
                        final Actor hitActor = exitDialog.hit(x, y, true);

                        if (hitActor != null && hitActor.getName() != null) {
                            // Blocks further taps until the press animation has finished. The end
                            // of the Runnable turns touch back on.
                            exitDialog.setTouchable(Touchable.disabled);
                            if (Game.soundOff == false){
                                Game.sound.play();
                            }
                            Container t = ((Container) hitActor.getUserObject());
                            if (t != null){
                                t.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                            }
                            // The bar shrinks to 95% and returns, 0.1 s each way. The choice is
                            // acted on only after this 0.2 s.
                            hitActor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    backdrop.setVisible(false);

                                    // Yes fades both stages to alpha 0 over 0.25 s. The app exits
                                    // only when the fade of stage completes.
                                    if ("yes".equals(hitActor.getName())) {
                                        Game.backgroundStage.addAction(Actions.sequence(Actions.alpha(0, 0.25f)));
                                        stage.addAction(Actions.sequence(Actions.alpha(0, 0.25f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                busy = false;
                                                Gdx.app.exit();
                                            }
                                        })));
                                    } else {
                                        // Rate opens the store page only when ads is present, then
                                        // closes the dialog in the same way as Not.
                                        if ("rate".equals(hitActor.getName())) {
                                            if (Game.instance.ads != null) {
                                                Gdx.net.openURI(Game.instance.ads.getStoreUrl());
                                            }
                                        }
                                        // Slides the dialog back off to the left. Only when the
                                        // slide ends is the dialog emptied and detached, the field
                                        // nulled, and the title made tappable again.
                                        exitDialog.addAction(Actions.sequence(Actions.moveTo(-Game.sceneWidth * Game.scale, 0, 0.51f, Interpolation.swingOut),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The guard turns this cleanup into a no-op if the
                                                        // field has already been cleared.
                                                        if (exitDialog != null) {
                                                            exitDialog.clear();
                                                            exitDialog.remove();
                                                            exitDialog = null;
                                                        }
                                                        // childrenOnly lets taps reach the title buttons
                                                        // while the group itself takes no hits.
                                                        titleGroup.setTouchable(Touchable.childrenOnly);
                                                        busy = false;
                                                    }
                                                })));
                                    }
                                    // Runs for every choice at the end of the press animation,
                                    // after the branch above has queued its fade or slide.
                                    exitDialog.setTouchable(Touchable.enabled);
                                }
                            })));
                        }
                    }
                    // Returning false means this listener receives no touchUp or drag events for
                    // the same touch.
                    return false;
                }
            });


            // When the slide-in ends, the backdrop appears and the dialog's buttons start taking
            // taps.
            exitDialog.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swingOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    backdrop.setVisible(true);
                    exitDialog.setTouchable(Touchable.childrenOnly);
                }
            })));
        }
    }





    /**
     * Opens the game-setup dialog unless it already exists. Every open resets board 3, difficulty
     * 0, colour pair s0/s3, gameMode 0 and one user, and each highlight frame starts on the option matching
     * those values.
     */
    public void showBoardSelect() {
        // A second call while the dialog is open leaves the current selections untouched. cpuCount
        // and playerTotal are not reset here; they change only when a user or CPU tile is tapped.
        if (boardDialog == null) {

            Game.boardSize = 3;
            Game.difficulty = 0;
            Game.player1Piece = "s0";
            Game.player2Piece = "s3";
            Game.gameMode = 0;
            Game.humanCount = 1;

            boardDialog = new Group();
            boardDialog.clearListeners();
            stage.addActor(boardDialog);
            // Stops Back and Escape from opening the exit dialog on top of this one. It is cleared
            // when the dialog closes through the cross or Play.
            busy = true;
            // Starts one scaled scene width to the right. The action at the end of this method
            // slides it to (0,0) over 0.5 s.
            boardDialog.setPosition(Game.scale * Game.sceneWidth, 0); // start from right

            final Image backdrop;

            // The title stays untouchable until the cross closes the dialog or the Play sequence
            // restores it.
            titleGroup.setTouchable(Touchable.disabled);

            // Same full-view backdrop as the exit dialog. It is shown after the slide-in and
            // hidden when the cross or Play is handled.
            backdrop = ActorFactory.addTintedNamedImage(boardDialog,
                    Game.assetPrefix + "transparent.png",Color.WHITE,
                    -Game.sceneWidth * Game.scale,
                    -Game.sceneHeight * Game.scale,
                    2 * Game.scale * Game.sceneWidth,
                    2 * Game.scale * Game.sceneHeight, 1, false, Touchable.disabled, null, assets);

            // The panel is 1.4·sceneWidth tall and centred vertically: its bottom is at
            // 0.5·sceneHeight − 0.7·sceneWidth.
            ActorFactory.addTintedNamedImage(boardDialog, Game.assetPrefix + "bg.png", Color.WHITE, Game.sceneWidth * 0.075f, Game.sceneHeight * 0.5f - Game.sceneWidth * 1.4f / 2.0f, Game.sceneWidth * 0.85f,  Game.sceneWidth * 1.4f, 1, true, Touchable.disabled, null, assets);
            // The only actor named "cross". Tapping it closes the dialog without changing any Game
            // field.
            ActorFactory.addNamedImage(boardDialog,Game.assetPrefix + "close.png",Game.sceneWidth * 0.82f ,Game.sceneHeight * 0.825f , Game.sceneWidth * 0.16f, Game.sceneWidth * 0.165f ,1,true, Touchable.enabled, "cross", assets);

            // highlight frames that are moved over the currently chosen option of each row
            final Image boardImage = ActorFactory.addTintedNamedImage(boardDialog,
                    Game.assetPrefix + "inside.png", Color.WHITE, 0, 0, 0f,
                    0f, 1, true, Touchable.disabled,
                    "1112", assets);
            // All the highlight frames are created at size zero. Each option row's loop below
            // gives its frame a position and size at that row's starting option. Because they are
            // added before the option tiles, they are drawn beneath them. They are
            // Touchable.disabled, so hit() never returns them and their names never reach the
            // listener.
            final Image userSelect = ActorFactory.addTintedNamedImage(boardDialog,
                    Game.assetPrefix + "inside.png", Color.WHITE, 0, 0, 0f,
                    0f, 1, true, Touchable.disabled,
                    "112", assets);

            final Image cpuSelect = ActorFactory.addTintedNamedImage(boardDialog,
                    Game.assetPrefix + "inside.png", Color.WHITE, 0, 0, 0f,
                    0f, 1, true, Touchable.disabled,
                    "1112", assets);

            final Image colorSelect = ActorFactory.addTintedNamedImage(boardDialog,
                    Game.assetPrefix + "inside.png", Color.WHITE, 0, 0, 0f,
                    0f, 1, true, Touchable.disabled,
                    "1112", assets);

            final Image diffSelect = ActorFactory.addTintedNamedImage(boardDialog,
                    Game.assetPrefix + "inside.png", Color.WHITE, 0, 0, 0f,
                    0f, 1, true, Touchable.disabled,
                    "1112", assets);

            ActorFactory.addSquareLabel(boardDialog,"Select Board Type",Game.font ,Color.WHITE ,Game.sceneWidth * 0.47f ,Game.sceneHeight * 0.85f, Game.sceneWidth * 0.05f,Align.center ,true ,Touchable.disabled);
            // The board tiles use images 3.png to 5.png and are named "b3" to "b5", with x =
            // 0.25·sceneWidth + 0.175·sceneWidth·i. For example, "b5" sits at 0.6·sceneWidth. The
            // frame starts on "b3", matching boardSize 3.
            for (int i = 0; i < 3; i++) {

                if (i == 0){
                    boardImage.setPosition(Game.sceneWidth * 0.25f + i * Game.sceneWidth * 0.175f - Game.sceneWidth * 0.0f,Game.sceneHeight * 0.76f - Game.sceneWidth * 0.0f);
                    boardImage.setSize(Game.sceneWidth * 0.1f,  Game.sceneWidth * 0.1f );
                }
                ActorFactory.addNamedImage(boardDialog,
                        Game.assetPrefix + (i + 3) + ".png",
                        Game.sceneWidth * 0.25f+ i * Game.sceneWidth * 0.175f, Game.sceneHeight * 0.76f ,
                        Game.sceneWidth * 0.1f , Game.sceneWidth * 0.1f,
                        1, true, Touchable.enabled, "b" + (i + 3), assets );
            }

            ActorFactory.addSquareLabel(boardDialog,"Select No. of User",Game.font ,Color.WHITE ,Game.sceneWidth * 0.47f ,Game.sceneHeight * 0.73f, Game.sceneWidth * 0.05f,Align.center ,true ,Touchable.disabled);
            // Tiles "u1" and "u2" sit at x = 0.35·sceneWidth and 0.525·sceneWidth. The frame
            // starts on "u1", matching humanCount 1.
            for (int i = 0; i < 2; i++) {
                if (i == 0){
                    userSelect.setPosition(Game.sceneWidth * 0.35f + i * Game.sceneWidth * 0.175f - Game.sceneWidth * 0.0f,Game.sceneHeight * 0.645f - Game.sceneWidth * 0.0f);
                    userSelect.setSize(Game.sceneWidth * 0.1f,Game.sceneWidth * 0.1f );
                }
                ActorFactory.addNamedImage(boardDialog,
                        Game.assetPrefix + (i + 1) + ".png",
                        Game.sceneWidth * 0.35f + i * Game.sceneWidth * 0.175f ,Game.sceneHeight * 0.645f,
                        Game.sceneWidth * 0.1f , Game.sceneWidth * 0.1f,
                        1, true, Touchable.enabled, "u" + (i + 1), assets );
            }

         ActorFactory.addSquareLabel(boardDialog,"Select No. of Cpu",Game.font ,Color.WHITE ,Game.sceneWidth * 0.47f ,Game.sceneHeight * 0.615f, Game.sceneWidth * 0.05f,Align.center ,true ,Touchable.disabled);

            for (int i = 0; i < 2;i++) {

                if (i == 1){
                    // This frame starts on the second tile, s2, the one-CPU option. That pairs
                    // with userSelect starting on u1, matching what the u1 branch does.
                    cpuSelect.setPosition(Game.sceneWidth * 0.35f + i * Game.sceneWidth * 0.175f - Game.sceneWidth * 0.0f,Game.sceneHeight * 0.53f - Game.sceneWidth * 0.0f);
                    cpuSelect.setSize(Game.sceneWidth * 0.1f,Game.sceneWidth * 0.1f );
                }
                // The first tile shows nothing.png and the second 1.png. Their names s1 and s2 are
                // separate from the colour values "s0".."s5" stored in Game.player1Piece and player2Piece.
                ActorFactory.addNamedImage(boardDialog,
                        Game.assetPrefix + (i == 0 ? "nothing" : i) + ".png",
                        Game.sceneWidth * 0.35f + i * Game.sceneWidth * 0.175f ,Game.sceneHeight * 0.53f,
                        Game.sceneWidth * 0.1f , Game.sceneWidth * 0.1f,
                        1, i == 3 ? false : true, Touchable.enabled, "s" + (i+1) , assets );
            }

            ActorFactory.addSquareLabel(boardDialog,"Select Difficuty Mode",Game.font ,Color.WHITE ,Game.sceneWidth * 0.47f ,Game.sceneHeight * 0.5f, Game.sceneWidth * 0.05f,Align.center ,true ,Touchable.disabled);
            // Tiles "d0" and "d1" load d0.png and d1.png, at x = 0.25·sceneWidth and
            // 0.55·sceneWidth. The frame starts on "d0", matching difficulty 0.
            for (int i = 0; i < 2; i++) {

                if (i == 0){
                    // The frame is offset 0.01·sceneWidth down and left and is 0.22 × 0.1
                    // sceneWidth around a 0.2 × 0.08 tile, so it extends 0.01·sceneWidth past
                    // every edge. The d0 and d1 branches use the same offset.
                    diffSelect.setPosition(Game.sceneWidth * 0.25f + i * Game.sceneWidth * 0.3f - 0.01f * Game.sceneWidth ,Game.sceneHeight * 0.415f - 0.01f * Game.sceneWidth );
                    diffSelect.setSize(0.22f * Game.sceneWidth ,0.1f * Game.sceneWidth);
                }
                ActorFactory.addNamedImage(boardDialog,
                        Game.assetPrefix + "d" + i + ".png",
                        Game.sceneWidth * 0.25f + i * Game.sceneWidth * 0.3f, Game.sceneHeight * 0.415f,
                        Game.sceneWidth * 0.2f,  Game.sceneWidth * 0.08f,
                        1, i == 3 ? false : true, Touchable.enabled, "d" + (i), assets );
            }

            ActorFactory.addSquareLabel(boardDialog,"Select Your Color",Game.font ,Color.WHITE ,Game.sceneWidth * 0.47f ,Game.sceneHeight * 0.39f, Game.sceneWidth * 0.05f,Align.center ,true ,Touchable.disabled);

            // There are three columns, each with two tiles: the upper one at 0.3·sceneHeight and
            // the lower one at 0.23·sceneHeight. The frame starts on column 0, matching the s0/s3
            // reset.
            for (int i = 0; i < 3; i++) {
                if (i == 0){
                    colorSelect.setPosition(Game.sceneWidth * 0.25f + i * Game.sceneWidth * 0.175f - Game.sceneWidth * 0.0f,Game.sceneHeight * 0.2265f);
                    // The frame is 0.235·sceneWidth tall and starts at 0.2265·sceneHeight, so it
                    // spans both tiles of a column. Only its x changes when a colour is tapped.
                    colorSelect.setSize(Game.sceneWidth * 0.105f,Game.sceneWidth * 0.235f );
                }
                // Column i holds tiles named color i and color i+3. Tapping either stores the same
                // pair: player1Piece "s"+i and player2Piece "s"+(i+3).
                ActorFactory.addTintedNamedImage(boardDialog,
                        Game.assetPrefix + "s" + i + ".png", Color.WHITE,
                        Game.sceneWidth * 0.25f + i * Game.sceneWidth * 0.175f, Game.sceneHeight * 0.3f,
                        Game.sceneWidth * 0.1f,  Game.sceneWidth * 0.1f,
                        1, true, Touchable.enabled, "color" + (i), assets );

                ActorFactory.addTintedNamedImage(boardDialog,
                        Game.assetPrefix + "s" + (i + 3) + ".png", Color.WHITE,
                        Game.sceneWidth * 0.25f + i * Game.sceneWidth * 0.175f,  Game.sceneHeight * 0.23f,
                        Game.sceneWidth * 0.1f,  Game.sceneWidth * 0.1f,
                        1, true, Touchable.enabled, "color" + (i + 3), assets );

            }
            // The Play bar carries its label as user object, like the title buttons, so both get
            // the press animation.
            final Actor yourButton =  ActorFactory.addNamedImage(boardDialog,
                    Game.assetPrefix + "bar.png",
                    Game.sceneWidth * 0.375f, Game.sceneHeight * 0.135f,
                    Game.sceneWidth * 0.25f , Game.sceneWidth * 0.12f,
                    1, true, Touchable.enabled, "play", assets );
            final Actor actor = ActorFactory.addWrappedLabel(boardDialog, "PLAY", Game.font, Color.WHITE, yourButton.getX() + yourButton.getWidth() * 0.39f,yourButton.getY() + yourButton.getHeight() * 0.55f, Game.sceneWidth * 0.05f ,true ,Touchable.disabled, false, Align.top, "");
           yourButton.setUserObject(actor);

            boardDialog.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Handled like the exit dialog: first pointer only, named touchable children
                    // only.
                    if (pointer == 0) {
                        final Actor hitActor = boardDialog.hit(x, y, true);
                        if (hitActor != null && hitActor.getName() != null) {
                            if (Game.soundOff == false){
                                Game.sound.play();
                            }
                            // Writes the name of every handled tap to standard output.
                            System.out.println(" name " + hitActor.getName());

                            // Blocks taps during the press animation. The check at the end of the
                            // Runnable turns touch back on while the dialog still exists.
                            boardDialog.setTouchable(Touchable.disabled);
                            Container t = ((Container) hitActor.getUserObject());

                            if (t != null){
                                t.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                            }

                            hitActor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // The cross slides the dialog out to the left over 0.75 s. It
                                    // is then emptied, detached and nulled, the title gets
                                    // childrenOnly touch again, and busy is cleared.
                                    if ("cross".equals(hitActor.getName())) {
                                        backdrop.setVisible(false);
                                        boardDialog.addAction(Actions.sequence(Actions.moveTo(-Game.sceneWidth * Game.scale, 0, 0.75f, Interpolation.swingOut),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (boardDialog != null) {
                                                            boardDialog.clear();
                                                            boardDialog.remove();
                                                            boardDialog = null;
                                                        }
                                                        titleGroup.setTouchable(Touchable.childrenOnly);
                                                        busy = false;
                                                    }
                                                })));
                                    } else if ("b3".equals(hitActor.getName())) {
                                        Game.boardSize = 3;
                                        // The frame is the same size as the board tiles, so moving
                                        // it to the tile's position is enough to cover it.
                                        boardImage.setPosition(hitActor.getX(), hitActor.getY());
                                    } else if ("b4".equals(hitActor.getName())) {
                                        Game.boardSize = 4;
                                        boardImage.setPosition(hitActor.getX(), hitActor.getY());
                                    } else if ("b5".equals(hitActor.getName())) {
                                        Game.boardSize = 5;
                                        boardImage.setPosition(hitActor.getX(), hitActor.getY());
                                    } else if ("u1".equals(hitActor.getName())) {
                                        // One human means one CPU; both branches that pick this
                                        // state ("u1" and "s2") set total 2.
                                        Game.humanCount = 1;
                                        Game.cpuCount = 1;
                                        Game.playerTotal = Game.humanCount + Game.cpuCount;

                                        userSelect.setPosition(hitActor.getX() - Game.sceneWidth * 0.0f, hitActor.getY() - Game.sceneWidth * 0.0f);
                                        // Keeps the CPU row consistent with the user row: choosing
                                        // one user moves cpuSelect onto "s2", the one-CPU tile.
                                        // Both CPU tiles are shown, and "s2" is also re-enabled
                                        // and tinted white.
                                        for (Actor actor : boardDialog.getChildren()) {
                                            if (actor != null && actor.getName() != null) {
                                                if (actor.getName().equals("s1")) {
                                                    actor.setVisible(true);
                                                } else if (actor.getName().equals("s2")) {
                                                    if (actor.getName().equals("s2")) {
                                                        cpuSelect.setPosition(actor.getX() - Game.sceneWidth * 0.0f, actor.getY() - Game.sceneWidth * 0.0f);
                                                    }
                                                    actor.setTouchable(Touchable.enabled);
                                                    actor.setColor(Color.WHITE);
                                                    actor.setVisible(true);
                                                }
                                            }
                                        }
                                    } else if ("u2".equals(hitActor.getName())) {
                                        // Two humans means zero CPUs; this is the same state that
                                        // the "s1" branch sets.
                                        Game.humanCount = 2;
                                        Game.cpuCount = 0;
                                        Game.playerTotal = Game.humanCount + Game.cpuCount;

                                        userSelect.setPosition(hitActor.getX() - Game.sceneWidth * 0.0f, hitActor.getY() - Game.sceneWidth * 0.0f);
                                        // Mirror of the u1 case: the CPU frame moves onto "s1",
                                        // the tile standing for no CPU.
                                        for (Actor actor : boardDialog.getChildren()) {
                                            if (actor != null && actor.getName() != null) {
                                                if (actor.getName().equals("s2")) {
                                                    actor.setVisible(true);
                                                } else if (actor.getName().equals("s1")) {
                                                    if (actor.getName().equals("s1")) {
                                                        cpuSelect.setPosition(actor.getX() - Game.sceneWidth * 0.0f, actor.getY() - Game.sceneWidth * 0.0f);
                                                    }
                                                    actor.setTouchable(Touchable.enabled);
                                                    actor.setColor(Color.WHITE);
                                                    actor.setVisible(true);
                                                }
                                            }
                                        }
                                    } else if ("s1".equals(hitActor.getName())) {
                                        // Tapping the no-CPU tile implies two human players, the
                                        // same values the "u2" branch sets.
                                        Game.humanCount = 2;
                                        Game.cpuCount = 0;
                                        Game.playerTotal = Game.humanCount + Game.cpuCount;

                                        cpuSelect.setPosition(hitActor.getX() - Game.sceneWidth * 0.0f, hitActor.getY() - Game.sceneWidth * 0.0f);
                                        // Moves userSelect onto "u2" so the user row shows two
                                        // humans, matching the CPU tile just picked.
                                        for (Actor actor : boardDialog.getChildren()) {
                                            if (actor != null && actor.getName() != null) {
                                                if (actor.getName().equals("u1")) {
                                                    actor.setVisible(true);
                                                } else if (actor.getName().equals("u2")) {
                                                    if (actor.getName().equals("u2")) {
                                                        userSelect.setPosition(actor.getX() - Game.sceneWidth * 0.0f, actor.getY() - Game.sceneWidth * 0.0f);
                                                    }
                                                    actor.setTouchable(Touchable.enabled);
                                                    actor.setColor(Color.WHITE);
                                                    actor.setVisible(true);
                                                }
                                            }
                                        }
                                    } else if ("s2".equals(hitActor.getName())) {
                                        // The one-CPU tile implies one human, the same values the
                                        // "u1" branch sets.
                                        Game.humanCount = 1;
                                        Game.cpuCount = 1;
                                        Game.playerTotal = Game.humanCount + Game.cpuCount;

                                        cpuSelect.setPosition(hitActor.getX() - Game.sceneWidth * 0.0f, hitActor.getY() - Game.sceneWidth * 0.0f);

                                        // Moves userSelect back onto "u1". For example, tapping
                                        // "u2" and then "s2" leaves humanCount 1, cpuCount 1, and
                                        // the frames on "u1" and "s2".
                                        for (Actor actor : boardDialog.getChildren()) {
                                            if (actor != null && actor.getName() != null) {
                                                if (actor.getName().equals("u2")) {
                                                    actor.setVisible(true);
                                                } else if (actor.getName().equals("u1")) {
                                                    if (actor.getName().equals("u1")) {
                                                        userSelect.setPosition(actor.getX() - Game.sceneWidth * 0.0f, actor.getY() - Game.sceneWidth * 0.0f);
                                                    }
                                                    actor.setTouchable(Touchable.enabled);
                                                    actor.setColor(Color.WHITE);
                                                    actor.setVisible(true);
                                                }
                                            }
                                        }
                                    } else if ("color0".equals(hitActor.getName()) || "color3".equals(hitActor.getName())) {
                                        // Either tile in column 0 stores the pair s0/s3. The
                                        // frame's x follows the tapped tile, and y stays at the
                                        // column's bottom.
                                        Game.player1Piece = "s0";
                                        Game.player2Piece = "s3";
                                        colorSelect.setPosition(hitActor.getX(), Game.sceneHeight * 0.2265f);
                                    } else if ("color1".equals(hitActor.getName()) || "color4".equals(hitActor.getName())) {
                                        // For example, tapping "color4" (column 1, lower row)
                                        // stores s1/s4, exactly as "color1" does.
                                        Game.player1Piece = "s1";
                                        Game.player2Piece = "s4";
                                        colorSelect.setPosition(hitActor.getX(), Game.sceneHeight * 0.2265f);
                                    } else if ("color2".equals(hitActor.getName()) || "color5".equals(hitActor.getName())) {
                                        Game.player1Piece = "s2";
                                        Game.player2Piece = "s5";
                                        colorSelect.setPosition(hitActor.getX(), Game.sceneHeight * 0.2265f);
                                    } else if ("d0".equals(hitActor.getName())) {
                                        Game.difficulty = 0;
                                        // The offset of 0.01·sceneWidth keeps the frame's overhang
                                        // around the tile, as at its first placement.
                                        diffSelect.setPosition(hitActor.getX() - Game.sceneWidth * 0.01f, hitActor.getY() - Game.sceneWidth * 0.01f);
                                    } else if ("d1".equals(hitActor.getName())) {
                                        Game.difficulty = 1;
                                        diffSelect.setPosition(hitActor.getX() - Game.sceneWidth * 0.01f, hitActor.getY() - Game.sceneWidth * 0.01f);
                                    } else if ("play".equals(hitActor.getName())) {
                                        // gameMode is derived only from humanCount at play time: 1
                                        // for two humans, otherwise 0.
                                        if (Game.humanCount == 2) {
                                            Game.gameMode = 1;
                                        } else {
                                            Game.gameMode = 0;
                                        }
                                        // Only Play hides the backdrop and closes the dialog with
                                        // the game settings still in place.
                                        backdrop.setVisible(false);
                                        // After a 0.5 s slide to the left, the dialog is removed.
                                        // The stage then fades out over 0.35 s, switches to
                                        // BoardScreen, and fades in over 0.35 s. The fade-in runs
                                        // on the same stage after the switch, so BoardScreen
                                        // starts on a stage that returns to full alpha.
                                        boardDialog.addAction(Actions.sequence(Actions.moveTo(-Game.sceneWidth * Game.scale, 0, 0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (boardDialog != null) {
                                                    boardDialog.clear();
                                                    boardDialog.remove();
                                                    boardDialog = null;
                                                }
                                                // The title stays closed through the fade, so Start cannot open another dialog.
                                                titleGroup.setTouchable(Touchable.disabled);
                                                busy = false;
                                                stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Restores touch on the title before the screen
                                                        // switch. The switch to BoardScreen then calls
                                                        // hide(), which detaches the title group.
                                                        titleGroup.setTouchable(Touchable.enabled);
                                                        busy = false;
                                                        Game.instance.setScreen(new BoardScreen(stage, assets));
                                                    }
                                                }), Actions.fadeIn(0.35f)));
                                            }
                                        })));
                                    }
                                    // Re-enables taps for the next choice. The guard skips this if
                                    // the field has already been cleared.
                                    if (boardDialog != null) {
                                        boardDialog.setTouchable(Touchable.enabled);
                                    }
                                }
                            })));

                        }
                    }
                    // Returning false means no touchUp or drag events are delivered to this
                    // listener for this touch.
                    return false;
                }
            });

            // Unlike the exit dialog, this one is never made untouchable during the slide-in; only
            // the backdrop waits for the slide to end.
            boardDialog.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    backdrop.setVisible(true);
                }
            })));

        }
    }

    @Override
    public void resume() {
        // Lets render() resume advancing both stages.
        paused = false;
    }


    @Override
    public void pause() {
        // render() keeps drawing but stops acting while this is set.
        paused = true;
    }

    // Builds the title menu and registers the input handling.
    @Override
    public void show() {
        // The banner is requested only when ads exists. The same call is repeated after every
        // title tap.
        if (Game.instance.ads != null) {
            Game.instance.ads.showBanner(false, true);
        }

        // The background is 1.2 times the scene size and offset by −10% on each axis, so it
        // extends 10% past every edge of the scene.
        ActorFactory.addImage(backgroundGroup, Game.assetPrefix + "backg.png", -Game.sceneWidth * 0.1f, -Game.sceneHeight * 0.1f, 1.2f * Game.sceneWidth,  1.2f * Game.sceneHeight, 1, 1, true, Touchable.disabled, assets);
        ActorFactory.addImage(titleGroup, Game.assetPrefix + "title.png", Game.sceneWidth * 0.125f, Game.sceneHeight * 0.775f, Game.sceneWidth * 0.75f,  Game.sceneWidth * 0.25f, 1, 1, true, Touchable.disabled, assets);
        // Only the Sound button is not named after its label. It is named "soff" or "son" from
        // Game.soundOff, and the listener compares names case-insensitively, so "Start", "Rate"
        // and "Exit" still match.
        String[] names =  {"Start", "Sound", "Rate", "Exit"};

        // Buttons step down by 0.25·sceneWidth from y = 0.62·sceneHeight. For example, Exit (i =
        // 3) sits 0.75·sceneWidth below Start.
        for (byte i = 0; i < 4; i++) {
            final Actor yourButton = ActorFactory.addNamedImage(titleGroup,
                    Game.assetPrefix + "bar.png",
                    Game.sceneWidth * 0.325f, Game.sceneHeight * 0.62f - Game.sceneWidth * 0.25f * i,
                    Game.sceneWidth * 0.35f , Game.sceneWidth * 0.15f,
                    1, true, Touchable.enabled, i == 1 ? Game.soundOff ? "soff" : "son" : names[i], assets );

            // The label is anchored 41.5% across and 55% up the bar.
            final Actor actor = ActorFactory.addWrappedLabel(titleGroup, names[i].toUpperCase(), Game.font, Color.WHITE, yourButton.getX() + yourButton.getWidth() * 0.415f,yourButton.getY() + yourButton.getHeight() * 0.55f, Game.sceneWidth * 0.05f ,true ,Touchable.disabled, false, Align.top, "");
             yourButton.setUserObject(actor);
            // The off state is shown by tinting both the bar and its label gray. The toggle
            // branches below repeat this colouring.
            if (i == 1 && Game.soundOff) {
                yourButton.setColor(Color.GRAY);
                ((Label) ((Container) yourButton.getUserObject()).getActor()).setColor(Color.GRAY);
            }
        }

        titleGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    // Only the named bars are touchable, so the title image, the labels, and empty
                    // space are ignored.
                    final Actor hitActor = titleGroup.hit(x, y, true);
                    if (hitActor != null && hitActor.getName() != null) {
                        // busy and the disabled title last until the chosen action finishes. Sound
                        // and Rate restore both right away; Start and Exit leave them for the
                        // dialog to restore.
                        busy = true;
                        titleGroup.setTouchable(Touchable.disabled);
                        // The click is decided before any toggle. Tapping "soff" turns sound on
                        // without a click, and tapping "son" clicks and then turns sound off.
                        if (Game.soundOff == false){
                            Game.sound.play();
                        }

                        Container t = ((Container) hitActor.getUserObject());
                        if (t != null){
                            t.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                        }
                        hitActor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (Game.instance.ads != null) {
                                    Game.instance.ads.showBanner(false, true);
                                }

                                if ("start".equalsIgnoreCase(hitActor.getName())) {
                                    showBoardSelect();
                                } else if ("soff".equalsIgnoreCase(hitActor.getName())) {
                                    // Renaming the actor makes the next tap take the opposite
                                    // branch, so the name, Game.soundOff and the tint always flip
                                    // together.
                                    hitActor.setName("son");
                                    Game.soundOff = false;
                                    hitActor.setColor(Color.WHITE);
                                    ((Label) ((Container) hitActor.getUserObject()).getActor()).setColor(Color.WHITE);
                                    busy = false;
                                    titleGroup.setTouchable(Touchable.enabled);
                                } else if ("son".equalsIgnoreCase(hitActor.getName())) {
                                    hitActor.setName("soff");
                                    Game.soundOff = true;
                                    hitActor.setColor(Color.GRAY);
                                    ((Label) ((Container) hitActor.getUserObject()).getActor()).setColor(Color.GRAY);
                                    busy = false;
                                    titleGroup.setTouchable(Touchable.enabled);
                                } else if ("rate".equalsIgnoreCase(hitActor.getName())) {
                                    // This branch also checks that the store URL is not null
                                    // before opening it.
                                    if (Game.instance.ads != null && Game.instance.ads.getStoreUrl() != null) {
                                        Gdx.net.openURI(Game.instance.ads.getStoreUrl());
                                    }
                                    titleGroup.setTouchable(Touchable.enabled);
                                    busy = false;
                                } else if ("exit".equalsIgnoreCase(hitActor.getName())) {
                                    // busy stays true from the tap above until the exit dialog
                                    // closes through Not or Rate, so Back cannot reopen it
                                    // meanwhile.
                                    showExitDialog();
                                }
                            }
                        })));
                    }
                }
                return false;
            }
        });

        // This screen comes first, so keyDown() sees keys before the stage. Because keyDown()
        // returns false, the stage also receives them.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Stops the Android back key from being handled by the system, so keyDown() receives
        // Input.Keys.BACK.
        Gdx.input.setCatchBackKey(true);

    }


    // Re-fits the viewport and camera to the new window size.
    @Override
    public void resize(int width, int height) {
        // The viewport is updated without recentring. The camera is then placed at a fixed point
        // and updated, so its position does not depend on the window size.
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360.0F;
        stage.getCamera().position.y = 640.0F;
        stage.getCamera().update();
    }


    /**
     * Empties each group and detaches it from its stage, so backgroundGroup also leaves
     * Game.backgroundStage. The null checks skip a dialog that is not open.
     */
    public void dispose() {
        if (titleGroup != null) {
            titleGroup.clear();
            titleGroup.remove();
        }
        if (exitDialog != null) {
            exitDialog.clear();
            exitDialog.remove();
        }
        if (backgroundGroup != null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }
    }

   // Clears the screen, advances both stages unless paused, and draws them.
   @Override
   public void render(float delta) {
        // Clears to opaque black before anything is drawn.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // When paused, running actions freeze, but both stages are still drawn, backgroundStage first so
        // it stays behind.
        if (!paused) {
            Game.backgroundStage.act();
            stage.act();
        }
        Game.backgroundStage.draw();
        stage.draw();
    }


    @Override
    public boolean keyDown(int keyCode) {
        // Ignored while busy is true. Setting busy here means repeated Back presses cannot stack
        // while the exit dialog is open. Returning false lets the stage still receive the key
        // through the multiplexer.
        if (((keyCode == Input.Keys.BACK) || (keyCode == Input.Keys.ESCAPE)) && (busy == false)) {
            busy = true;
            System.out.println(" back has been pressed ");
            showExitDialog();
        }
        return false;
    }
}
