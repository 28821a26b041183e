/*
 * Computes rolling polynomial hashes over six-token windows of a token array, modulo 1073807359
 * with base 16785407. It keeps at most maxShingles of the resulting entries in a caller-supplied
 * priority queue. c() hashes the first window with e(), then slides one token at a time: it
 * removes the outgoing token's term using base^5 from a(), multiplies by the base and adds the
 * incoming token. Each window's text comes from b() and is offered to the queue through d().
 */
package com.google.android.gms.internal.ads;

import java.util.PriorityQueue;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ll {

    /**
     * Modular power by repeated squaring; for exp 5 it evaluates base * (base^2)^2. Both factors
     * stay below the modulus, so each product fits in a long.
     */
    static long a(long base, int exp) {
        if (exp == 1) {
            return base;
        }
        if ((exp & 1) == 0) {
            return a((base * base) % 1073807359L, exp >> 1) % 1073807359L;
        }
        return (base * (a((base * base) % 1073807359L, exp >> 1) % 1073807359L)) % 1073807359L;
    }

    /**
     * Joins numWords tokens starting at startIndex with single spaces, so [a, b, c] from 0 with 3
     * gives "a b c". An array that is too short logs a message and yields "".
     */
    static String b(String[] tokens, int startIndex, int numWords) {
        if (tokens.length < numWords + startIndex) {
            pf0.d("Unable to construct shingle");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = startIndex;
        while (i < startIndex + numWords - 1) {
            sb.append(tokens[i]);
            sb.append(' ');
            i++;
        }
        sb.append(tokens[startIndex + numWords - 1]);
        return sb.toString();
    }

    /* Shingles are always six tokens long; windowSize is not used. */
    public static void c(String[] tokens, int maxShingles, int windowSize, PriorityQueue minHeap) {
        if (tokens.length < 6) {
            long hash = e(tokens, 0, tokens.length);
            d(maxShingles, hash, b(tokens, 0, tokens.length), tokens.length, minHeap);
            return;
        }

        long hash = e(tokens, 0, 6);
        d(maxShingles, hash, b(tokens, 0, 6), 6, minHeap);

        // Each i starts a window that ends at i+5; with 8 tokens, starts 1 and 2 follow the
        // initial window at 0.
        for (int i = 1; i < tokens.length - 5; i++) {
            int prevHash = hl.a(tokens[i - 1]);
            int nextHash = hl.a(tokens[i + 5]);
            String shingle = b(tokens, i, 6);

            hash = (hash
                    + 1073807359L
                    - (((a(16785407L, 5) * (((long) prevHash + Integer.MAX_VALUE) % 1073807359L)) % 1073807359L)))
                    % 1073807359L; // Remove the outgoing token's contribution.
            hash = ((hash * 16785407L) % 1073807359L) % 1073807359L; // Shift by the base.
            hash = (hash + (((long) nextHash + Integer.MAX_VALUE) % 1073807359L)) % 1073807359L; // Add the incoming token.
            d(maxShingles, hash, shingle, tokens.length, minHeap);
        }
    }

    static void d(
            int maxShingles, long hash, String shingle, int tokenCount, PriorityQueue minHeap) {
        kl entry = new kl(hash, shingle, tokenCount);

        // When the queue is full, an entry whose c or a field is below the head's is dropped
        // without the linear contains() scan.
        if (minHeap.size() == maxShingles) {
            /* If we can't beat the minHeap peek, avoid the queue operations. */
            if (((kl) minHeap.peek()).c > entry.c
                    || ((kl) minHeap.peek()).a > entry.a) {
                return;
            }
        }
        if (minHeap.contains(entry)) { /* If the entry is already in the heap, ignore it */
            return;
        }

        minHeap.add(entry);
        // Polling the head after an add keeps the size at maxShingles.
        if (minHeap.size() > maxShingles) {
            minHeap.poll();
        }
    }

    /* Computes hash of shingle */
    private static long e(String[] corpus, int startIndex, int windowSize) {
        long hash = ((long) hl.a(corpus[0]) + Integer.MAX_VALUE) % 1073807359L;

        for (int i = 1; i < windowSize; i++) {
            hash = ((hash * 16785407L % 1073807359L) + (((long) hl.a(corpus[i]) + Integer.MAX_VALUE) % 1073807359L)) % 1073807359L;
        }

        return hash;
    }
}
