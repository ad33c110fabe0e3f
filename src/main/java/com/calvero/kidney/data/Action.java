/*
 * Describes the three daily exercises as resource ids and keeps the user's favourites. ACTIONS is
 * the fixed table, and getAll and getReminderActions hand out copies of the array. The favourite
 * methods read the comma-separated id list from the "setting" preferences, change it in memory and
 * write it back whole. getFavorites maps the saved ids back onto table entries.
 */
package com.calvero.kidney.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvero.kidney.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One exercise, by resource ids. The favourites are kept as action ids in the "setting"
 * preferences.
 */
public class Action implements Serializable {
    /**
     * addFavorite refuses a third distinct id, so no more than two ids are saved through it.
     */
    private static final int MAX_FAVORITES = 2;

    /** The actions of the day: morning, noon and night, in the order of the action tab's rows. */
    private static final Action[] ACTIONS = {
        new Action(1, R.string.action_morning_name, R.string.action_morning_title, R.string.action_morning_step,
                R.string.action_morning_effect, R.string.action_morning_feeling, R.drawable.action_morning,
                R.raw.action_morning),
        new Action(2, R.string.action_noon_name, R.string.action_noon_title, R.string.action_noon_step,
                R.string.action_noon_effect, R.string.action_noon_feeling, R.drawable.action_noon, R.raw.action_noon),
        new Action(3, R.string.action_night_name, R.string.action_night_title, R.string.action_night_step,
                R.string.action_night_effect, -1, R.drawable.action_night, R.raw.action_night)
    };

    /**
     * Compared with saved ids as text; two actions sharing an id would both match one saved entry.
     */
    private final int id;
    /**
     * name, title, step, effect and feeling hold string resource ids, imageRes a drawable and
     * soundRes a raw resource.
     */
    private final int name;
    private final int title;
    private final int step;
    private final int effect;
    private final int feeling;
    private final int imageRes;
    private final int soundRes;

    private Action(int id, int name, int title, int step, int effect, int feeling, int imageRes, int soundRes) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.step = step;
        this.effect = effect;
        this.feeling = feeling;
        this.imageRes = imageRes;
        this.soundRes = soundRes;
    }

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public int getTitle() {
        return title;
    }

    public int getStep() {
        return step;
    }

    public int getEffect() {
        return effect;
    }

    /** -1 when the action has no feeling text. */
    public int getFeeling() {
        return feeling;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getSoundRes() {
        return soundRes;
    }

    /**
     * The clone lets callers reorder or overwrite slots without touching ACTIONS, but the Action
     * objects are shared. The context is not used.
     */
    public static Action[] getAll(Context context) {
        return ACTIONS.clone();
    }

    /** One action per ActionReminder.ReminderType, in that enum's order (morning, noon, night). */
    public static Action[] getReminderActions(Context context) {
        // Returns the same copy as getAll, so the reminder order follows ACTIONS.
        return getAll(context);
    }

    /**
     * Saved ids form the outer loop, so the result follows saved order: "3,1" gives night, then
     * morning. Saved ids that match no action are skipped.
     */
    public static Action[] getFavorites(Context context) {
        ArrayList favorites = new ArrayList();
        for (String id : favoriteIds(context)) {
            for (Action action : ACTIONS) {
                if (id.equals("" + action.id)) {
                    favorites.add(action);
                }
            }
        }
        return (Action[]) favorites.toArray(new Action[favorites.size()]);
    }

    public static boolean isFavorite(Context context, Action action) {
        return favoriteIds(context).contains("" + action.id);
    }

    /** Returns false, and adds nothing, when the favourites are full. */
    public static boolean addFavorite(Context context, Action action) {
        // Adding an action already saved changes nothing and returns true; with "1,2" saved,
        // adding action 3 returns false.
        ArrayList<String> ids = favoriteIds(context);
        if (!ids.contains("" + action.id)) {
            if (ids.size() >= MAX_FAVORITES) {
                return false;
            }
            ids.add("" + action.id);
            saveFavoriteIds(context, ids);
        }
        return true;
    }

    public static void removeFavorite(Context context, Action action) {
        ArrayList<String> ids = favoriteIds(context);
        // Removes the first matching id; an id that is not saved leaves the list unchanged, but it
        // is still written back.
        ids.remove("" + action.id);
        saveFavoriteIds(context, ids);
    }

    private static ArrayList<String> favoriteIds(Context context) {
        // With nothing stored, split gives one empty piece, which the length check drops, so the
        // list is empty.
        String saved = prefs(context).getString("favorites", "");
        ArrayList<String> ids = new ArrayList<String>();
        for (String id : saved.split(",")) {
            if (id.length() > 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static void saveFavoriteIds(Context context, ArrayList<String> ids) {
        // commit writes before returning, so the next favoriteIds call sees the new list.
        prefs(context).edit().putString("favorites", TextUtils.join(",", ids)).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }
}
