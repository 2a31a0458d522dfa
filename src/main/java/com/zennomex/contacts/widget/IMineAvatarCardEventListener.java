/*
 * Clicks from the avatar card: its QR code and its background editor.
 */
package com.zennomex.contacts.widget;

public interface IMineAvatarCardEventListener {
    void onQRCodeClick();

    void onEditAvatarBgClick();
}
