// Stand-in for the host (NeoForge): the physical side a piece of code runs on (the stand-in runs only as a client).
package net.neoforged.api.distmarker;

public enum Dist { CLIENT }
