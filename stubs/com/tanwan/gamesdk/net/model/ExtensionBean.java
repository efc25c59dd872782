// Stand-in for the channel SDK's extension message: the channel SDK is a sign-in and billing
// service that can't be had here. Only its type is used; this stand-in never sends one.
package com.tanwan.gamesdk.net.model;

public class ExtensionBean {
}
