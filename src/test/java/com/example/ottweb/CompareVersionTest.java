package com.example.ottweb;

import static com.example.ottweb.MainActivity.compareVersion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CompareVersionTest extends AppTestCase {

    @Test
    public void comparesPartByPartAsNumbers() {
        assertTrue(compareVersion("1.0.10", "1.0.9") > 0);
        assertTrue(compareVersion("1.0.9", "1.0.10") < 0);
        assertEquals(0, compareVersion("1.2.3", "1.2.3"));
        assertTrue(compareVersion("1.0", "1.0.1") < 0);
        assertTrue(compareVersion("1.0.1", "1.0") > 0);
    }
}
