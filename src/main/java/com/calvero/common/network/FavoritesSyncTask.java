/*
 * Posts the user's favourite action ids to the server on a background thread. The constructor runs
 * on the caller's thread and reads everything the request needs: the stored user and the
 * favourites, joined into one comma list. doInBackground then only sends it, and errors are logged
 * and dropped.
 */
package com.calvero.common.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calvero.common.data.UserInfo;
import com.calvero.common.data.UserInfoStore;
import com.calvero.kidney.data.Action;

/**
 * Sends the favourite actions' ids to the server. It reports nothing.
 */
public final class FavoritesSyncTask extends AsyncTask {
    private UserInfo userInfo;
    private String favorites = "";

    /**
     * Favourites are read now, not at send time, so later changes are not sent; ids 1 and 3 give
     * "1,3", and no favourites leave it empty.
     */
    public FavoritesSyncTask(Context context) {
        userInfo = UserInfoStore.load(context);
        Action[] actions = Action.getFavorites(context);
        for (int i = 0; i < actions.length; i++) {
            favorites += (i == 0 ? "" : ",") + actions[i].getId();
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        try {
            // With no stored user an empty token is sent.
            new HttpRequest().url("https://backend.example/user_activity/sync_favorites/").params("token", userInfo == null ? "" : userInfo.getToken(), "favorites", favorites).execute();
        } catch (Exception e) {
            Log.e("NetworkTask", "SyncFavoritesTask", e);
        }
        return null;
    }
}
