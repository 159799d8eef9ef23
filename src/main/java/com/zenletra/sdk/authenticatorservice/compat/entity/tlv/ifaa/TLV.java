/*
 * Reads and writes IFAA tag-length-value items as a tree. Parsing copies each value and, for
 * composite tags, parses that value again into children. encode writes only this item's tag,
 * length and value, so a composite must first get its value from encodeChildren. valid is false
 * before parsing and when bytes follow the item; short or overrunning input throws TLVException.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa;

import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;
import com.zenletra.sdk.util.ByteArray;
import com.zenletra.sdk.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An IFAA message item: a 2-byte tag and a 2-byte length, both little-endian, then the value. A
 * composite tag (TagType) holds further items in its value.
 */
public class TLV {

    private int tag;
    /**
     * Starts empty so encode works on an item never given a value.
     */
    private byte[] value = new byte[0];
    private List<TLV> children = new ArrayList<>();
    private boolean valid;

    public TLV() {
    }

    public TLV(int tag) {
        this.tag = tag;
    }

    /**
     * Reads one item that must fill all of data.
     */
    public void parse(byte[] data) {
        ByteArray in = ByteArray.wrap(data);
        parseByteArray(in);
        // Extra bytes after the one item leave it invalid rather than throwing.
        valid = valid && in.isAtEnd();
    }

    /**
     * Reads one item at the cursor, which is left after it.
     */
    public void parseByteArray(ByteArray in) {
        byte[] data = in.getData();
        if (data == null || data.length - in.getPosition() < 4) {
            throw new TLVException("TLV header needs 4 bytes");
        }
        // Example: 11 00 02 00 AA BB gives tag 0x11, length 2, value AA BB.
        tag = in.readShort();
        int length = in.readShort();
        if (data.length - in.getPosition() < length) {
            throw new TLVException("TLV " + tag + " declares " + length + " bytes");
        }
        value = new byte[length];
        ByteUtils.copyRange(data, in.getPosition(), length, value, 0);
        // The cursor moves past the value so the caller can read the next sibling.
        in.setPosition(in.getPosition() + length);
        children = new ArrayList<>();
        valid = true;
        // Children are read from the copied value, so a child that overruns its parent's length
        // throws.
        if (TagType.isComposite(tag)) {
            ByteArray inner = ByteArray.wrap(value);
            while (!inner.isAtEnd()) {
                TLV child = new TLV();
                child.parseByteArray(inner);
                valid = valid && child.valid;
                children.add(child);
            }
        }
    }

    public boolean isValid() {
        return valid;
    }

    public int getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }

    /**
     * Null becomes an empty array so encode never meets null.
     */
    public void setValue(byte[] value) {
        this.value = value == null ? new byte[0] : value;
    }

    public List<TLV> getChildren() {
        return children;
    }

    public void setChildren(List<TLV> children) {
        this.children = children;
    }

    /**
     * The value of the first item with the tag below this one, depth first; null when none.
     */
    public byte[] findValue(int tag) {
        // Each child is checked before its subtree, so an inner match in an earlier child wins
        // over a later direct child.
        for (TLV child : children) {
            if (child.tag == tag) {
                return child.value;
            }
            byte[] found = child.findValue(tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Concatenates the children's encodings with no header of its own.
     */
    public byte[] encodeChildren() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (TLV child : children) {
            byte[] encoded = child.encode();
            out.write(encoded, 0, encoded.length);
        }
        return out.toByteArray();
    }

    public byte[] encode() {
        // The length must fit in 2 bytes, at most 65535.
        if (value.length > 0xFFFF) {
            throw new TLVException("TLV " + tag + " too long: " + value.length);
        }
        byte[] out = new byte[4 + value.length];
        ByteUtils.writeShort(tag, out, 0);
        ByteUtils.writeShort(value.length, out, 2);
        System.arraycopy(value, 0, out, 4, value.length);
        return out;
    }
}
