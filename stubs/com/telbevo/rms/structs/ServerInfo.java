package com.telbevo.rms.structs;

/**
 * Stand-in for the licence server information structure of the LSAPI licensing client. The
 * stand-in client reaches no server, so it holds nothing.
 */
public class ServerInfo {
}
