package com.syronix.zbkkmp.offline.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The sizes the offline pages show. */
public class SizeFormatterTest {

    @Test
    public void sizesTakeTheLargestUnitTheyReachRoundedHalfUpToOneDecimal() {
        assertEquals("0K", SizeFormatter.INSTANCE.formatBytes(0));
        assertEquals("512B", SizeFormatter.INSTANCE.formatBytes(512));
        assertEquals("1.5K", SizeFormatter.INSTANCE.formatBytes(1587));
        assertEquals("1.6K", SizeFormatter.INSTANCE.formatBytes(1590));
        assertEquals("2K", SizeFormatter.INSTANCE.formatBytes(2048));
        assertEquals("1.5M", SizeFormatter.INSTANCE.formatBytes(1536L * 1024));
        assertEquals("2048G", SizeFormatter.INSTANCE.formatBytes(2048L * 1024 * 1024 * 1024));
        assertEquals("0.00K", SizeFormatter.INSTANCE.formatBytesTwoDecimals(0));
        assertEquals("1.5K", SizeFormatter.INSTANCE.formatBytesTwoDecimals(1536));
        assertEquals("1.23M", SizeFormatter.INSTANCE.formatBytesTwoDecimals(1290000));
    }
}
