package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the permission library's PermissionHandler (com.nabinbhandari.android:permissions,
 * not served here): what Permissions.check reports to.
 */
public abstract class PermissionHandler {

    /** All the permissions asked for are granted. */
    public abstract void onGranted();

    /** Some were not granted; deniedPermissions lists them. */
    public abstract void onDenied(Context context, ArrayList<String> deniedPermissions);
}
