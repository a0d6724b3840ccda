package zalvoto.upsidedowntextkb.emoji;

/**
 * Static emoji table of places and transport (the "cars" tab), shown in this exact order.
 */
public class Places {

    /**
     * Values above 0xFFFF need a surrogate pair, so they go through fromCodePoint; fromChar is
     * only for code points that fit in a single char. The trailing comma adds no element.
     */
    public static final Emojicon[] DATA = new Emojicon[]{

            Emojicon.fromCodePoint(0x1F3E0), Emojicon.fromCodePoint(0x1F3E1), Emojicon.fromCodePoint(0x1F3EB),
            Emojicon.fromCodePoint(0x1F3E2), Emojicon.fromCodePoint(0x1F3E3), Emojicon.fromCodePoint(0x1F3E5),
            Emojicon.fromCodePoint(0x1F3E6), Emojicon.fromCodePoint(0x1F3EA), Emojicon.fromCodePoint(0x1F3E8),
            Emojicon.fromCodePoint(0x1F3E9), Emojicon.fromCodePoint(0x1F492), Emojicon.fromChar((char) 0x26EA),
            Emojicon.fromCodePoint(0x1F3EC), Emojicon.fromCodePoint(0x1F3ED), Emojicon.fromCodePoint(0x1F3EF),
            Emojicon.fromCodePoint(0x1F3F0), Emojicon.fromChar((char) 0x26FA), Emojicon.fromChar((char) 0x26F2),
            Emojicon.fromCodePoint(0x1F5FC), Emojicon.fromCodePoint(0x1F5FD), Emojicon.fromCodePoint(0x1F5FB),
            Emojicon.fromCodePoint(0x1F5FF), Emojicon.fromCodePoint(0x1F304), Emojicon.fromCodePoint(0x1F305),
            Emojicon.fromCodePoint(0x1F303), Emojicon.fromCodePoint(0x1F306), Emojicon.fromCodePoint(0x1F307),
            Emojicon.fromCodePoint(0x1F309), Emojicon.fromCodePoint(0x1F3A0), Emojicon.fromCodePoint(0x1F3A1),
            Emojicon.fromCodePoint(0x1F3A2), Emojicon.fromChar((char) 0x2668), Emojicon.fromCodePoint(0x1F680),
            Emojicon.fromChar((char) 0x2708), Emojicon.fromCodePoint(0x1F681), Emojicon.fromCodePoint(0x1F6A2),
            Emojicon.fromChar((char) 0x26F5), Emojicon.fromCodePoint(0x1F6A4), Emojicon.fromCodePoint(0x1F6A3),
            Emojicon.fromChar((char) 0x2693), Emojicon.fromCodePoint(0x1F682), Emojicon.fromCodePoint(0x1F684),
            Emojicon.fromCodePoint(0x1F685), Emojicon.fromCodePoint(0x1F686), Emojicon.fromCodePoint(0x1F687),
            Emojicon.fromCodePoint(0x1F689), Emojicon.fromCodePoint(0x1F68A), Emojicon.fromCodePoint(0x1F69D),
            Emojicon.fromCodePoint(0x1F68B), Emojicon.fromCodePoint(0x1F68C), Emojicon.fromCodePoint(0x1F68D),
            Emojicon.fromCodePoint(0x1F68E), Emojicon.fromCodePoint(0x1F690), Emojicon.fromCodePoint(0x1F691),
            Emojicon.fromCodePoint(0x1F692), Emojicon.fromCodePoint(0x1F693), Emojicon.fromCodePoint(0x1F694),
            Emojicon.fromCodePoint(0x1F695), Emojicon.fromCodePoint(0x1F696), Emojicon.fromCodePoint(0x1F697),
            Emojicon.fromCodePoint(0x1F698), Emojicon.fromCodePoint(0x1F699), Emojicon.fromCodePoint(0x1F69A),
            Emojicon.fromCodePoint(0x1F69B), Emojicon.fromCodePoint(0x1F6B2), Emojicon.fromCodePoint(0x1F6A8),
            Emojicon.fromCodePoint(0x1F6A5), Emojicon.fromCodePoint(0x1F6A6), Emojicon.fromCodePoint(0x1F6A7),
            Emojicon.fromChar((char) 0x26FD),

    };
}
