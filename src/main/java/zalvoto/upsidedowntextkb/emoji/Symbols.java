package zalvoto.upsidedowntextkb.emoji;

/**
 * Static emoji table of symbols (the "punctuation" tab), shown in this exact order.
 */
public class Symbols {

    /**
     * Values above 0xFFFF need a surrogate pair, so they go through fromCodePoint; fromChar is
     * only for code points that fit in a single char. The trailing comma adds no element.
     */
    public static final Emojicon[] DATA = new Emojicon[]{

            Emojicon.fromChar((char) 0x2764), Emojicon.fromCodePoint(0x1F49B), Emojicon.fromCodePoint(0x1F49A),
            Emojicon.fromCodePoint(0x1F499), Emojicon.fromCodePoint(0x1F49C), Emojicon.fromCodePoint(0x1F494),
            Emojicon.fromCodePoint(0x1F495), Emojicon.fromCodePoint(0x1F496), Emojicon.fromCodePoint(0x1F497),
            Emojicon.fromCodePoint(0x1F493), Emojicon.fromCodePoint(0x1F49E), Emojicon.fromCodePoint(0x1F498),
            Emojicon.fromCodePoint(0x1F49F), Emojicon.fromChar((char) 0x2648), Emojicon.fromChar((char) 0x2649),
            Emojicon.fromChar((char) 0x264A), Emojicon.fromChar((char) 0x264B), Emojicon.fromChar((char) 0x264C),
            Emojicon.fromChar((char) 0x264D), Emojicon.fromChar((char) 0x264E), Emojicon.fromChar((char) 0x264F),
            Emojicon.fromChar((char) 0x2650), Emojicon.fromChar((char) 0x2651), Emojicon.fromChar((char) 0x2652),
            Emojicon.fromChar((char) 0x2653), Emojicon.fromChar((char) 0x26CE), Emojicon.fromChar((char) 0x2757),
            Emojicon.fromChar((char) 0x2753), Emojicon.fromChar((char) 0x2755), Emojicon.fromChar((char) 0x2754),
            Emojicon.fromChar((char) 0x203C), Emojicon.fromChar((char) 0x2049), Emojicon.fromChar((char) 0x2714),
            Emojicon.fromChar((char) 0x2716), Emojicon.fromChar((char) 0x274C), Emojicon.fromChar((char) 0x274E),
            Emojicon.fromChar((char) 0x2705), Emojicon.fromChar((char) 0x2B55), Emojicon.fromCodePoint(0x1F4AF),
            Emojicon.fromChar((char) 0x267B), Emojicon.fromChar((char) 0x26A0), Emojicon.fromChar((char) 0x26D4),
            Emojicon.fromCodePoint(0x1F6AB), Emojicon.fromChar((char) 0x2B06), Emojicon.fromChar((char) 0x2B07),
            Emojicon.fromChar((char) 0x2B05), Emojicon.fromChar((char) 0x27A1), Emojicon.fromChar((char) 0x2197),
            Emojicon.fromChar((char) 0x2198), Emojicon.fromChar((char) 0x2199), Emojicon.fromChar((char) 0x2196),
            Emojicon.fromChar((char) 0x2194), Emojicon.fromChar((char) 0x2195), Emojicon.fromCodePoint(0x1F504),
            Emojicon.fromCodePoint(0x1F503), Emojicon.fromCodePoint(0x1F197), Emojicon.fromCodePoint(0x1F195),
            Emojicon.fromCodePoint(0x1F192), Emojicon.fromCodePoint(0x1F193), Emojicon.fromCodePoint(0x1F198),
            Emojicon.fromCodePoint(0x1F199), Emojicon.fromCodePoint(0x1F6BB), Emojicon.fromChar((char) 0x267F),
            Emojicon.fromCodePoint(0x1F6AD), Emojicon.fromCodePoint(0x1F51D), Emojicon.fromCodePoint(0x1F519),
            Emojicon.fromCodePoint(0x1F51A), Emojicon.fromChar((char) 0x2795), Emojicon.fromChar((char) 0x2796),
            Emojicon.fromChar((char) 0x2797),

    };
}
