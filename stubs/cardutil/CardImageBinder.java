/*
 * Stand-in for the card-quality SDK demo's CardImageBinder (package cardutil, no registry serves
 * it): the card detection screen hands the card's image back in its result bundle as this binder.
 */
package cardutil;

import android.os.Binder;

public class CardImageBinder extends Binder {
    private final byte[] imageData;

    public CardImageBinder(byte[] imageData) {
        this.imageData = imageData;
    }

    public byte[] getImageData() {
        return imageData;
    }
}
