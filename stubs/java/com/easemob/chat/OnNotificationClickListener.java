/*
 * Stand-in for the Easemob chat SDK: supplies the Intent that a tapped chat notification opens.
 */
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {

    Intent onNotificationClick(EMMessage message);
}
