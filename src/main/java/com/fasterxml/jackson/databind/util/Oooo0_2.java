package com.fasterxml.jackson.databind.util;

import java.lang.reflect.Array;
import java.util.List;

public final class Oooo0_2
{
    /**
     * Chunks shorter than this are doubled when a new chunk is allocated.
     */
    public static final int OooO0o0 = (1 << 14); // 16k

    /**
     * Chunks at least this long are not grown any further.
     */
    public static final int OooO0o = (1 << 18); // 256k

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */
    
    /**
     * Head of the linked list; null to begin with
     */
    public OooOo_2<Object[]> OooO00o;
    
    /**
     * Tail of linked list; null to begin with; otherwise 
     * last Object chunk in list
     */
    public OooOo_2<Object[]> OooO0O0;
    
    public Object[] OooO0Oo;
    
    public int OooO0OO;

    /**
     * Resets the state and returns the current chunk to fill from index 0. The first call
     * allocates 12 entries.
     */
    public Object[] OooO()
    {
        // Reset first, so completed chunks from an earlier unreleased use are not counted again.
        OooO0O0(); // just to clean up old instance if it wasn't released
        Object[] bufferedEntries = OooO0Oo;
        if (bufferedEntries == null) {
            OooO0Oo = bufferedEntries = new Object[12];
        }
        return bufferedEntries;
    }

    /**
     * Method called to clear up state: drops the list of completed chunks,
     * keeping the last one as the current chunk, and resets the size.
     */
    public void OooO0O0()
    {
        // Chunks never shrink, so the tail is at least as long as any other chunk, and it becomes
        // the reusable current chunk.
        if (OooO0O0 != null) {
            /* This is a reusable buffer; so let's only retain buffer, drop
             * list of buffers.
             */
            OooO0Oo = OooO0O0.OooO0Oo();
        }
        // Either way, let's release all but current chunk
        OooO0O0 = null;
        OooO00o = null;
        OooO0OO = 0;
    }
    
    // Links a filled chunk into the list and returns a new, larger chunk
    public Object[] OooO0OO(Object[] fullChunk)
    {
        // The chunk is linked as given, so the caller must not write to it afterwards.
        OooOo_2<Object[]> next = new OooOo_2<Object[]>(fullChunk, null);
        if (OooO00o == null) {
            OooO00o = OooO0O0 = next;
        } else {
            OooO0O0.OooO0O0(next);
            OooO0O0 = next;
        }
        int newLen = fullChunk.length;
        // The count adds the whole chunk length, so every chunk passed here must be completely
        // filled.
        OooO0OO += newLen;
        // Double small chunks, grow medium ones by a quarter, keep large ones as they are
        if (newLen < OooO0o0) {
            newLen += newLen;
        } else if (newLen < OooO0o) {
            newLen += (newLen >> 2);
        }
        return new Object[newLen];
    }

    // Number of entries in the completed chunks
    public int OooO0Oo() {
        return OooO0OO;
    }
    
    public Object[] OooO0o(Object[] currentChunk, int currentChunkEntries)
    {
        // Completed chunks plus only the used part of the current chunk.
        int totalSize = OooO0OO + currentChunkEntries;
        Object[] result = new Object[totalSize];
        OooO00o(result, totalSize, currentChunk, currentChunkEntries);
        OooO0O0(); // will clear up current buffers, so caller needs to keep chunk (or signal reset later on)
        return result;
    }
    
    /**
     * Appends to resultList instead of replacing its contents.
     */
    public void OooO0o0(Object[] fullChunk, int currentChunkEntries,
            List<Object> resultList)
    {
        OooOo_2<Object[]> chunk = OooO00o;
        while (chunk != null) {
            Object[] c = chunk.OooO0Oo();
            // Whole chunks are copied; only the last chunk is cut at currentChunkEntries.
            for (int i = 0, len = c.length; i < len; ++i) {
                resultList.add(c[i]);
            }
            chunk = chunk.OooO0OO();
        }
        for (int i = 0; i < currentChunkEntries; ++i) {
            resultList.add(fullChunk[i]);
        }
        OooO0O0(); // will clear up current buffers, so caller needs to keep chunk (or signal reset later on)
    }

    @SuppressWarnings("unchecked")
    public <T> T[] OooO0oO(Object[] fullChunk, int currentChunkEntries,
            Class<T> elementType)
    {
        int totalSize = OooO0OO + currentChunkEntries;
        T[] result = (T[]) Array.newInstance(elementType, totalSize);
        // System.arraycopy throws ArrayStoreException if an entry is not an instance of
        // elementType.
        OooO00o(result, totalSize, fullChunk, currentChunkEntries);
        OooO0O0(); // will clear up current buffers, so caller needs to keep chunk (or signal reset later on)
        return result;
    }
    
    public final void OooO00o(Object resultArray, int totalSize,
            Object[] lastChunk, int lastChunkEntries)
    {
        int ptr = 0;
        OooOo_2<Object[]> chunk = OooO00o;
        while (chunk != null) {
            Object[] curr = chunk.OooO0Oo();
            int len = curr.length;
            System.arraycopy(curr, 0, resultArray, ptr, len);
            ptr += len;
            chunk = chunk.OooO0OO();
        }
        System.arraycopy(lastChunk, 0, resultArray, ptr, lastChunkEntries);
        ptr += lastChunkEntries;
        // A mismatch means the size counter and the linked chunks disagree, for example a chunk
        // linked before it was full.
        if (ptr != totalSize) {
            throw new IllegalStateException("Should have gotten "+totalSize+" entries, got "+ptr);
        }
    }

    /**
     * Method for getting the length of the current chunk; 0 if there is none.
     */
    public int OooO0oo() {
        return (OooO0Oo == null) ? 0 : OooO0Oo.length;
    }

    /**
     * Method that copies the given entries into the current chunk,
     * allocating a long enough one first if needed.
     */
    public Object[] OooOO0(Object[] buffered, int ptr)
    {
        // Reset first, so the copied entries start a new sequence.
        OooO0O0();
        // Keeps the current chunk when it is long enough, and never allocates fewer than 12
        // entries.
        if (OooO0Oo == null || OooO0Oo.length < ptr) {
            OooO0Oo = new Object[Math.max(12, ptr)];
        }
        System.arraycopy(buffered, 0, OooO0Oo, 0, ptr);
        return OooO0Oo;
    }
}
