package com.calvero.common.data;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the signed-in user in a private file.
 */
public final class UserInfoStore {
    static final String FILE_NAME = "user_info";

    public static void save(Context context, UserInfo userInfo) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
        try {
            out.writeObject(userInfo);
        } finally {
            out.close();
        }
    }

    /** Returns null when no user is stored or the file can't be read. */
    public static UserInfo load(Context context) {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE_NAME));
            try {
                return (UserInfo) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
