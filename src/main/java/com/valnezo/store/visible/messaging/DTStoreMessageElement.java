/*
 * Pairs one element kind with its string value; each kind carries the fixed code string ("0", "1"
 * or "2") that stands for it in a message's code list, and both fields are final.
 */
package com.valnezo.store.visible.messaging;

/**
 * One element of a DTStoreMessage: a run of text, a small emoji or a sticker code.
 */
public class DTStoreMessageElement {

    public enum Type {
        TEXT("0"),
        EMOJI("1"),
        STICKER("2");

        /**
         * The type as it stands in a message's code list, e.g. [["code","2"]].
         */
        public final String code;

        Type(String code) {
            this.code = code;
        }
    }

    public final Type type;

    public final String value;

    public DTStoreMessageElement(Type type, String value) {
        this.type = type;
        this.value = value;
    }
}
