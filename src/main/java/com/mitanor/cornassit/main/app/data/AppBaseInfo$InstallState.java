package com.mitanor.cornassit.main.app.data;

/**
 * Null in AppBaseInfo means not yet resolved. CAN_UPGRADE means an older copy is installed.
 */
public enum AppBaseInfo$InstallState {
        INSTALLED,
        UNINSTALLED,
        CAN_UPGRADE;
    }
