/*
 * Creates a single instance on first request and returns it from then on; the private constructor
 * keeps other code from making more.
 */
package com.caldario.sys;

/**
 * The game's system helper, one per process.
 */
public final class WGSystem
{
    private static WGSystem instance = null;

    private WGSystem()
    {
    }

    public static WGSystem getInstance()
    {
        if (WGSystem.instance == null)
        {
            WGSystem.instance = new WGSystem();
        }
        return WGSystem.instance;
    }
}
