// Stand-in for Brigadier's literal message.
package com.mojang.brigadier;

public class LiteralMessage {
}
