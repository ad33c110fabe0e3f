/*
 * Drives the player, description, finish and favourites screens, each built from an Intent whose
 * "action" extra holds an Action, and checks their views and toasts. State passes between screens
 * through the "setting" preferences and Action's favourite methods: the volume one player saves is
 * read back by the next player, and favourites added directly are what the player's box and the
 * list screen see.
 */
package com.calvero.kidney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvero.kidney.data.Action;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowToast;

public class PlayTest extends AppTestBase {
    private static final Action[] ACTIONS = Action.getAll(null);

    @Test
    public void thePlayerPausesReplaysKeepsTheVolumeAndShowsTheDescription() {
        PlayActivity play = play(ACTIONS[0]);
        View pause = play.findViewById(R.id.ib_play_pause), resume = play.findViewById(R.id.ib_play_play);
        pause.performClick();
        assertEquals(View.GONE, pause.getVisibility());
        assertEquals(View.VISIBLE, resume.getVisibility());
        resume.performClick();
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, resume.getVisibility());
        TextView time = (TextView) play.findViewById(R.id.tv_play_time);
        // A non-zero time is set by hand so that the replay's reset to 00:00 shows as a change.
        time.setText("01:23");
        play.findViewById(R.id.ib_play_replay).performClick();
        assertEquals("00:00", time.getText().toString());

        SeekBar volume = (SeekBar) play.findViewById(R.id.sb_play_volume);
        volume.setProgress(59);
        // setProgress reports fromUser false to the listener, so the listener is called again with
        // true, as a drag by the user would report it.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 59, true);
        // A progress of 59 is stored as 0.59f under "player_volume"; the delta of 0 asks for an
        // exact float match.
        assertEquals(0.59f, app().getSharedPreferences("setting", Context.MODE_PRIVATE).getFloat("player_volume", 0), 0);
        // A second player opened afterwards starts its bar at 59, so the saved volume is read back
        // when a player is built.
        assertEquals(59, ((SeekBar) play(ACTIONS[1]).findViewById(R.id.sb_play_volume)).getProgress());

        play.findViewById(R.id.ib_title_right_image).performClick();
        PlayDescActivity desc = next(play, PlayDescActivity.class);
        assertEquals(play.getString(ACTIONS[0].getStep()), text(desc, R.id.tv_play_desc_step));
        assertEquals(play.getString(ACTIONS[0].getEffect()), text(desc, R.id.tv_play_desc_effect));
        assertEquals(View.VISIBLE, desc.findViewById(R.id.tv_play_desc_feeling_title).getVisibility());
        // Built directly with the third action, the description hides the feeling heading that the
        // first action's description shows.
        Intent night = new Intent(app(), PlayDescActivity.class).putExtra("action", ACTIONS[2]);
        desc = Robolectric.buildActivity(PlayDescActivity.class, night).setup().get();
        assertEquals(View.GONE, desc.findViewById(R.id.tv_play_desc_feeling_title).getVisibility());

        play.findViewById(R.id.ib_title_left_image).performClick();
        ActionFinishActivity finish = next(play, ActionFinishActivity.class);
        assertEquals(play.getString(ACTIONS[0].getName()), text(finish, R.id.tv_title));
        // The played time in milliseconds picks the message layout: 119,999 (just under two
        // minutes) gives the first, 299,999 the second and exactly 300,000 (five minutes) the
        // third, so five minutes already counts for the third.
        int[] layouts = {R.layout.action_finish_1, R.layout.action_finish_2, R.layout.action_finish_3};
        long[] times = {119_999, 299_999, 300_000};
        for (int i = 0; i < 3; i++) {
            Intent played = new Intent(app(), ActionFinishActivity.class).putExtra("action", ACTIONS[0])
                    .putExtra("action_play_time", times[i]);
            finish = Robolectric.buildActivity(ActionFinishActivity.class, played).setup().get();
            // The first child of base_container is compared with a fresh inflation of the expected
            // layout rather than with fixed text.
            TextView shown = (TextView) ((ViewGroup) finish.findViewById(R.id.base_container)).getChildAt(0);
            TextView layout = (TextView) View.inflate(finish, layouts[i], null);
            assertEquals(layout.getText(), shown.getText());
        }
    }

    @Test
    public void aRotationDestroysThePlayerWithoutItsTickRunningOn() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer the activity creates, so their behaviour can be
        // tightened after setup.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent intent = new Intent(app(), PlayActivity.class).putExtra("action", ACTIONS[0]);
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        // a call on a released player fails, as on a device
        players.forEach(player -> player.setInvalidStateBehavior(InvalidStateBehavior.ASSERT));
        // Pause, stop and destroy without finish() is the teardown a rotation causes; isFinishing
        // being false confirms it was not a user exit.
        controller.pause().stop().destroy();
        assertFalse(controller.get().isFinishing());
        // Two seconds of looper time let any posted tick run; one that still touched the released
        // player would now fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theFavouritesBoxAddsRemovesAndRefusesAThird() {
        PlayActivity play = play(ACTIONS[0]);
        CheckBox box = (CheckBox) play.findViewById(R.id.cb_play_favorites);
        box.setChecked(true);
        assertEquals(play.getString(R.string.favorites_success), ShadowToast.getTextOfLatestToast());
        box.setChecked(false);
        assertEquals(play.getString(R.string.favorites_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(Action.isFavorite(play, ACTIONS[0]));

        Action.addFavorite(play, ACTIONS[1]);
        Action.addFavorite(play, ACTIONS[2]);
        // With two other actions already favourite, this one is refused: the box is unchecked
        // again, nothing is stored and the full toast shows.
        box.setChecked(true);
        assertFalse(box.isChecked());
        assertFalse(Action.isFavorite(play, ACTIONS[0]));
        assertEquals(play.getString(R.string.favorites_full), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFavouritesListOpensItsActionsOrSaysItIsEmpty() {
        FavoritesActivity favorites = start(FavoritesActivity.class);
        assertEquals(favorites.getString(R.string.favorites_title), title(favorites));
        assertEquals(favorites.getString(R.string.favorites_empty), ShadowToast.getTextOfLatestToast());

        // Added in this order, the list's second row is ACTIONS[0], the one added second.
        Action.addFavorite(app(), ACTIONS[2]);
        Action.addFavorite(app(), ACTIONS[0]);
        favorites = start(FavoritesActivity.class);
        ListView list = (ListView) favorites.findViewById(R.id.lv_favorites);
        assertEquals(2, list.getChildCount());
        assertEquals(favorites.getString(ACTIONS[0].getName()),
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_favorites_item_text)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(ACTIONS[0].getId(), ((Action) next(favorites, PlayActivity.class).action).getId());
    }

    private static PlayActivity play(Action action) {
        Intent intent = new Intent(app(), PlayActivity.class).putExtra("action", action);
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
