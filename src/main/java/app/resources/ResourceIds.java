/*
 * Holds styleable attribute tables as integer id arrays, plus int offsets that pick single entries
 * out of them. A reader combines the two by subscript: STYLEABLE_30[STYLEABLE_30_INDEX_12]
 * evaluates to STYLEABLE_30[12], which is 2130968792. Every field is a blank final filled by the
 * one static initializer, which the JVM runs once, on the class's first active use, before any
 * outside read of these fields. There are no methods and no other state. No store in the
 * initializer reads another field, so reordering its statements changes no value.
 */
package app.resources;

/**
 * Attribute id arrays for styled views, together with the position of each
 * attribute inside its array ({@code STYLEABLE_n_INDEX_i} is position i of {@code STYLEABLE_n}).
 */
public abstract class ResourceIds {
    /**
     * The offsets are static final but get their values in the static block rather than at the
     * declaration, so Java does not treat them as constant expressions. Other classes do not
     * inline them, and they cannot serve as case labels in a switch. Each outside read goes
     * through this class and forces its initialization first. Their interleaved declaration order
     * has no effect, since none carries an initializer.
     */
    public static final int STYLEABLE_30_INDEX_12;
    /**
     * STYLEABLE_74 holds seven ids, and its offsets INDEX_0 through INDEX_6 cover every position.
     * STYLEABLE_74[STYLEABLE_74_INDEX_5] is 2130969717, while index 7 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_74_INDEX_5;
    /**
     * STYLEABLE_80 has eleven entries, positions 0 to 10, and its named offsets cover each of them
     * except 5. The id at position 5, 2130968752, has no name here; STYLEABLE_83 holds that same
     * id at its own position 0.
     */
    public static final int STYLEABLE_80_INDEX_1;
    /**
     * STYLEABLE_133 has 74 entries, positions 0 to 73, the most of any table that has named
     * offsets. INDEX_73 therefore reads its last id, 2130969788, and an offset of 74 or more would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_133_INDEX_34;
    public static final int STYLEABLE_30_INDEX_13;
    /**
     * STYLEABLE_49 has two entries, and its first id, 2130968701, is also the sole entry of
     * STYLEABLE_51. STYLEABLE_49_INDEX_0 and STYLEABLE_51_INDEX_0 both equal 0 and read that id
     * from two separate arrays, so an offset is only meaningful together with the array named in
     * its prefix.
     */
    public static final int STYLEABLE_49_INDEX_0;
    public static final int STYLEABLE_74_INDEX_6;
    public static final int STYLEABLE_80_INDEX_2;
    public static final int STYLEABLE_133_INDEX_35;
    public static final int STYLEABLE_30_INDEX_14;
    public static final int STYLEABLE_49_INDEX_1;
    public static final int STYLEABLE_80_INDEX_3;
    /**
     * STYLEABLE_131 has 16 entries, and its named offsets cover 0 to 10, 12 and 14, leaving
     * positions 11, 13 and 15 without a constant. STYLEABLE_131[STYLEABLE_131_INDEX_14] is
     * 2130969837.
     */
    public static final int STYLEABLE_131_INDEX_0;
    public static final int STYLEABLE_133_INDEX_36;
    public static final int STYLEABLE_30_INDEX_15;
    /**
     * STYLEABLE_75 has 22 entries, positions 0 to 21, and INDEX_21 reads its last id, 2130969947.
     * Its positions 17 and 18 hold 2130969676 and 2130969684, the same pair that makes up all of
     * STYLEABLE_84.
     */
    public static final int STYLEABLE_75_INDEX_0;
    public static final int STYLEABLE_80_INDEX_4;
    /**
     * STYLEABLE_108 holds the single id 2130969421, which also sits at position 1 of STYLEABLE_34.
     * STYLEABLE_108_INDEX_0 and STYLEABLE_34_INDEX_1 therefore have different values, 0 and 1, yet
     * yield the same id.
     */
    public static final int STYLEABLE_108_INDEX_0;
    public static final int STYLEABLE_131_INDEX_1;
    public static final int STYLEABLE_133_INDEX_37;
    public static final int STYLEABLE_30_INDEX_16;
    /**
     * STYLEABLE_50 has 17 entries, and its offsets run through INDEX_16. Offset 0 reads 16842766,
     * which is also entry 0 of STYLEABLE_76, STYLEABLE_90, STYLEABLE_119 and STYLEABLE_133.
     */
    public static final int STYLEABLE_50_INDEX_0;
    public static final int STYLEABLE_75_INDEX_1;
    public static final int STYLEABLE_80_INDEX_6;
    public static final int STYLEABLE_131_INDEX_2;
    public static final int STYLEABLE_133_INDEX_38;
    public static final int STYLEABLE_30_INDEX_17;
    public static final int STYLEABLE_50_INDEX_1;
    public static final int STYLEABLE_75_INDEX_2;
    public static final int STYLEABLE_80_INDEX_7;
    public static final int STYLEABLE_131_INDEX_3;
    public static final int STYLEABLE_133_INDEX_39;
    public static final int STYLEABLE_30_INDEX_18;
    public static final int STYLEABLE_50_INDEX_2;
    public static final int STYLEABLE_75_INDEX_3;
    public static final int STYLEABLE_80_INDEX_8;
    public static final int STYLEABLE_131_INDEX_4;
    public static final int STYLEABLE_133_INDEX_40;
    public static final int STYLEABLE_30_INDEX_19;
    public static final int STYLEABLE_50_INDEX_3;
    public static final int STYLEABLE_75_INDEX_4;
    public static final int STYLEABLE_80_INDEX_9;
    /**
     * STYLEABLE_111 has twelve ids, but only position 0, holding 16842948, gets a named offset.
     * The same id is also the first entry of STYLEABLE_39, STYLEABLE_40, STYLEABLE_42,
     * STYLEABLE_67 and STYLEABLE_142.
     */
    public static final int STYLEABLE_111_INDEX_0;
    public static final int STYLEABLE_131_INDEX_5;
    public static final int STYLEABLE_133_INDEX_41;
    public static final int STYLEABLE_30_INDEX_20;
    public static final int STYLEABLE_50_INDEX_4;
    public static final int STYLEABLE_75_INDEX_5;
    public static final int STYLEABLE_80_INDEX_10;
    public static final int STYLEABLE_131_INDEX_6;
    public static final int STYLEABLE_133_INDEX_42;
    public static final int STYLEABLE_30_INDEX_21;
    public static final int STYLEABLE_50_INDEX_5;
    public static final int STYLEABLE_75_INDEX_6;
    public static final int STYLEABLE_131_INDEX_7;
    public static final int STYLEABLE_133_INDEX_43;
    /**
     * STYLEABLE_24 has 24 entries, positions 0 to 23, and INDEX_23 reads its last entry,
     * 2130969689. Position 21 holds 2130969676, which STYLEABLE_30 holds at position 37, so
     * offsets 21 and 37 name one id in two tables.
     */
    public static final int STYLEABLE_24_INDEX_0;
    public static final int STYLEABLE_30_INDEX_22;
    public static final int STYLEABLE_50_INDEX_6;
    public static final int STYLEABLE_75_INDEX_7;
    /**
     * STYLEABLE_113 holds one id, 2130968708, so 0 is its only valid offset; reading index 1 would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_113_INDEX_0;
    public static final int STYLEABLE_131_INDEX_8;
    public static final int STYLEABLE_133_INDEX_44;
    public static final int STYLEABLE_24_INDEX_1;
    public static final int STYLEABLE_30_INDEX_23;
    public static final int STYLEABLE_50_INDEX_7;
    public static final int STYLEABLE_75_INDEX_8;
    public static final int STYLEABLE_131_INDEX_9;
    public static final int STYLEABLE_133_INDEX_45;
    public static final int STYLEABLE_24_INDEX_2;
    public static final int STYLEABLE_30_INDEX_24;
    public static final int STYLEABLE_50_INDEX_8;
    public static final int STYLEABLE_75_INDEX_9;
    /**
     * STYLEABLE_83 holds two ids, 2130968752 and 2130969990, which STYLEABLE_80 holds at positions
     * 5 and 10. STYLEABLE_83_INDEX_1 is 1 and STYLEABLE_80_INDEX_10 is 10, yet both read
     * 2130969990.
     */
    public static final int STYLEABLE_83_INDEX_0;
    public static final int STYLEABLE_131_INDEX_10;
    public static final int STYLEABLE_133_INDEX_46;
    public static final int STYLEABLE_24_INDEX_3;
    public static final int STYLEABLE_30_INDEX_25;
    public static final int STYLEABLE_50_INDEX_9;
    public static final int STYLEABLE_75_INDEX_10;
    public static final int STYLEABLE_83_INDEX_1;
    public static final int STYLEABLE_131_INDEX_12;
    public static final int STYLEABLE_133_INDEX_47;
    public static final int STYLEABLE_24_INDEX_4;
    public static final int STYLEABLE_30_INDEX_26;
    public static final int STYLEABLE_50_INDEX_10;
    public static final int STYLEABLE_75_INDEX_11;
    /**
     * STYLEABLE_116 has ten entries, with one named offset per position from INDEX_0 to INDEX_9;
     * STYLEABLE_116[STYLEABLE_116_INDEX_9] is 2130968953.
     */
    public static final int STYLEABLE_116_INDEX_0;
    public static final int STYLEABLE_131_INDEX_14;
    public static final int STYLEABLE_133_INDEX_48;
    public static final int STYLEABLE_24_INDEX_5;
    public static final int STYLEABLE_30_INDEX_27;
    public static final int STYLEABLE_50_INDEX_11;
    public static final int STYLEABLE_75_INDEX_12;
    /**
     * STYLEABLE_84 consists of exactly 2130969676 and 2130969684. That adjacent pair recurs at
     * positions 21–22 of STYLEABLE_24, 37–38 of STYLEABLE_30, 13–14 of STYLEABLE_50, 6–7 of
     * STYLEABLE_118 and 62–63 of STYLEABLE_133. The same two ids thus sit at a different offset in
     * each table.
     */
    public static final int STYLEABLE_84_INDEX_0;
    public static final int STYLEABLE_116_INDEX_1;
    public static final int STYLEABLE_133_INDEX_49;
    public static final int STYLEABLE_24_INDEX_6;
    public static final int STYLEABLE_30_INDEX_28;
    public static final int STYLEABLE_50_INDEX_12;
    public static final int STYLEABLE_75_INDEX_13;
    public static final int STYLEABLE_84_INDEX_1;
    public static final int STYLEABLE_116_INDEX_2;
    /**
     * STYLEABLE_132 holds the single id 2130969887, making 0 its only valid offset.
     */
    public static final int STYLEABLE_132_INDEX_0;
    public static final int STYLEABLE_133_INDEX_50;
    public static final int STYLEABLE_24_INDEX_7;
    public static final int STYLEABLE_30_INDEX_29;
    public static final int STYLEABLE_50_INDEX_15;
    public static final int STYLEABLE_75_INDEX_14;
    public static final int STYLEABLE_116_INDEX_3;
    public static final int STYLEABLE_133_INDEX_51;
    public static final int STYLEABLE_24_INDEX_8;
    public static final int STYLEABLE_30_INDEX_30;
    public static final int STYLEABLE_50_INDEX_16;
    public static final int STYLEABLE_75_INDEX_15;
    public static final int STYLEABLE_116_INDEX_4;
    /**
     * Position 0 of STYLEABLE_133 holds 16842766. The table's named offsets run unbroken from
     * INDEX_0 through INDEX_61, then resume at INDEX_64, so positions 62 and 63, holding
     * 2130969676 and 2130969684, have no constant.
     */
    public static final int STYLEABLE_133_INDEX_0;
    public static final int STYLEABLE_133_INDEX_52;
    public static final int STYLEABLE_24_INDEX_9;
    public static final int STYLEABLE_30_INDEX_31;
    public static final int STYLEABLE_75_INDEX_16;
    /**
     * STYLEABLE_86 and STYLEABLE_87 are three-entry tables that differ only at position 0,
     * 16843958 versus 16842804. Offsets 1 and 2 of either one read the same ids, 16844159 and
     * 2130969367.
     */
    public static final int STYLEABLE_86_INDEX_0;
    public static final int STYLEABLE_116_INDEX_5;
    public static final int STYLEABLE_133_INDEX_1;
    public static final int STYLEABLE_133_INDEX_53;
    public static final int STYLEABLE_24_INDEX_10;
    public static final int STYLEABLE_30_INDEX_32;
    public static final int STYLEABLE_51_INDEX_0;
    public static final int STYLEABLE_75_INDEX_19;
    public static final int STYLEABLE_86_INDEX_1;
    public static final int STYLEABLE_116_INDEX_6;
    public static final int STYLEABLE_133_INDEX_2;
    public static final int STYLEABLE_133_INDEX_54;
    public static final int STYLEABLE_24_INDEX_11;
    public static final int STYLEABLE_30_INDEX_33;
    public static final int STYLEABLE_75_INDEX_20;
    public static final int STYLEABLE_86_INDEX_2;
    public static final int STYLEABLE_116_INDEX_7;
    public static final int STYLEABLE_133_INDEX_3;
    public static final int STYLEABLE_133_INDEX_55;
    public static final int STYLEABLE_24_INDEX_12;
    public static final int STYLEABLE_30_INDEX_34;
    public static final int STYLEABLE_75_INDEX_21;
    public static final int STYLEABLE_116_INDEX_8;
    public static final int STYLEABLE_133_INDEX_4;
    public static final int STYLEABLE_133_INDEX_56;
    public static final int STYLEABLE_24_INDEX_13;
    public static final int STYLEABLE_30_INDEX_35;
    public static final int STYLEABLE_87_INDEX_0;
    public static final int STYLEABLE_116_INDEX_9;
    public static final int STYLEABLE_133_INDEX_5;
    public static final int STYLEABLE_133_INDEX_57;
    public static final int STYLEABLE_24_INDEX_14;
    public static final int STYLEABLE_30_INDEX_36;
    /**
     * STYLEABLE_76 holds four ids, and offsets 0 to 3 cover all of them. STYLEABLE_76_INDEX_3
     * reads 2130969722, the id STYLEABLE_31 holds as its last entry.
     */
    public static final int STYLEABLE_76_INDEX_0;
    public static final int STYLEABLE_87_INDEX_1;
    public static final int STYLEABLE_133_INDEX_6;
    public static final int STYLEABLE_133_INDEX_58;
    public static final int STYLEABLE_24_INDEX_15;
    public static final int STYLEABLE_30_INDEX_37;
    /**
     * STYLEABLE_55 holds three ids, and offsets 0 to 2 cover them all; INDEX_2 reads 2130969167.
     */
    public static final int STYLEABLE_55_INDEX_0;
    public static final int STYLEABLE_76_INDEX_1;
    public static final int STYLEABLE_87_INDEX_2;
    public static final int STYLEABLE_133_INDEX_7;
    public static final int STYLEABLE_133_INDEX_59;
    public static final int STYLEABLE_24_INDEX_16;
    public static final int STYLEABLE_30_INDEX_39;
    public static final int STYLEABLE_55_INDEX_1;
    public static final int STYLEABLE_76_INDEX_2;
    /**
     * STYLEABLE_118 has eight entries, but named offsets exist only for positions 2 to 6: INDEX_2
     * reads 16843840 and INDEX_6 reads 2130969676. Its first three ids, 16843039, 16843040 and
     * 16843840, also open STYLEABLE_24, so STYLEABLE_24_INDEX_2 and STYLEABLE_118_INDEX_2 read the
     * same id.
     */
    public static final int STYLEABLE_118_INDEX_2;
    public static final int STYLEABLE_133_INDEX_8;
    public static final int STYLEABLE_133_INDEX_60;
    public static final int STYLEABLE_24_INDEX_17;
    public static final int STYLEABLE_30_INDEX_40;
    public static final int STYLEABLE_55_INDEX_2;
    public static final int STYLEABLE_76_INDEX_3;
    /**
     * STYLEABLE_88 holds 2130968671, 2130968824 and 2130969281, all named. Its first id appears at
     * position 1 in STYLEABLE_50 and STYLEABLE_77, at 3 in STYLEABLE_24 and STYLEABLE_118, at 4 in
     * STYLEABLE_121 and at 6 in STYLEABLE_75.
     */
    public static final int STYLEABLE_88_INDEX_0;
    public static final int STYLEABLE_118_INDEX_3;
    public static final int STYLEABLE_133_INDEX_9;
    public static final int STYLEABLE_133_INDEX_61;
    public static final int STYLEABLE_24_INDEX_18;
    public static final int STYLEABLE_30_INDEX_41;
    public static final int STYLEABLE_88_INDEX_1;
    public static final int STYLEABLE_118_INDEX_4;
    public static final int STYLEABLE_133_INDEX_10;
    public static final int STYLEABLE_133_INDEX_64;
    public static final int STYLEABLE_24_INDEX_19;
    /**
     * STYLEABLE_77 has eleven entries, with named offsets 1 to 5 and 7 to 10. Position 0, holding
     * 16843277, and position 6, holding 2130969540, have none. INDEX_10 reads the last id,
     * 2130970025.
     */
    public static final int STYLEABLE_77_INDEX_1;
    public static final int STYLEABLE_88_INDEX_2;
    public static final int STYLEABLE_118_INDEX_5;
    public static final int STYLEABLE_133_INDEX_11;
    public static final int STYLEABLE_133_INDEX_65;
    public static final int STYLEABLE_24_INDEX_20;
    public static final int STYLEABLE_77_INDEX_2;
    public static final int STYLEABLE_118_INDEX_6;
    public static final int STYLEABLE_133_INDEX_12;
    public static final int STYLEABLE_133_INDEX_66;
    public static final int STYLEABLE_24_INDEX_21;
    public static final int STYLEABLE_77_INDEX_3;
    /**
     * STYLEABLE_89 holds five ids, all named from INDEX_0 to INDEX_4; the last one reads
     * 2130969933.
     */
    public static final int STYLEABLE_89_INDEX_0;
    public static final int STYLEABLE_133_INDEX_13;
    public static final int STYLEABLE_133_INDEX_67;
    public static final int STYLEABLE_24_INDEX_23;
    /**
     * STYLEABLE_33 holds 2130968822 and 2130968825, so INDEX_1 reads its last entry and any offset
     * of 2 or more throws ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_33_INDEX_0;
    public static final int STYLEABLE_77_INDEX_4;
    public static final int STYLEABLE_89_INDEX_1;
    public static final int STYLEABLE_133_INDEX_14;
    public static final int STYLEABLE_133_INDEX_68;
    public static final int STYLEABLE_33_INDEX_1;
    public static final int STYLEABLE_77_INDEX_5;
    public static final int STYLEABLE_89_INDEX_2;
    public static final int STYLEABLE_133_INDEX_15;
    public static final int STYLEABLE_133_INDEX_69;
    public static final int STYLEABLE_77_INDEX_7;
    public static final int STYLEABLE_89_INDEX_3;
    public static final int STYLEABLE_121_INDEX_0;
    public static final int STYLEABLE_133_INDEX_16;
    public static final int STYLEABLE_133_INDEX_70;
    public static final int STYLEABLE_34_INDEX_0;
    public static final int STYLEABLE_77_INDEX_8;
    public static final int STYLEABLE_89_INDEX_4;
    public static final int STYLEABLE_121_INDEX_1;
    public static final int STYLEABLE_133_INDEX_17;
    public static final int STYLEABLE_133_INDEX_71;
    public static final int STYLEABLE_34_INDEX_1;
    public static final int STYLEABLE_77_INDEX_9;
    public static final int STYLEABLE_121_INDEX_2;
    public static final int STYLEABLE_133_INDEX_18;
    public static final int STYLEABLE_133_INDEX_72;
    /**
     * STYLEABLE_11 holds nine ids, all named from 0 to 8. INDEX_3 reads 2130969034, the same id
     * found at position 4 of STYLEABLE_50, 6 of STYLEABLE_121 and 9 of STYLEABLE_75. Reusing one
     * table's offset on another would therefore read a different id.
     */
    public static final int STYLEABLE_11_INDEX_0;
    /**
     * STYLEABLE_28 holds eleven consecutive ids, 2130968762 through 2130968772, but only INDEX_0
     * is named, reading 2130968762. The other ten positions have no constant.
     */
    public static final int STYLEABLE_28_INDEX_0;
    public static final int STYLEABLE_34_INDEX_2;
    public static final int STYLEABLE_77_INDEX_10;
    public static final int STYLEABLE_121_INDEX_3;
    public static final int STYLEABLE_133_INDEX_19;
    public static final int STYLEABLE_133_INDEX_73;
    public static final int STYLEABLE_11_INDEX_1;
    public static final int STYLEABLE_121_INDEX_4;
    public static final int STYLEABLE_133_INDEX_20;
    public static final int STYLEABLE_11_INDEX_2;
    /**
     * STYLEABLE_78 has ten entries, named 0 to 9, and its first four ids, 16843191 to 16843194,
     * are entries 1 to 4 of STYLEABLE_75. STYLEABLE_78_INDEX_0 and STYLEABLE_75_INDEX_1 both pick
     * 16843191 although their values are 0 and 1.
     */
    public static final int STYLEABLE_78_INDEX_0;
    public static final int STYLEABLE_121_INDEX_5;
    public static final int STYLEABLE_133_INDEX_21;
    /**
     * STYLEABLE_134 holds 16842804, 2130969050 and 2130969051, all named. Its first id is also
     * entry 0 of STYLEABLE_30 and STYLEABLE_87, so the three tables' INDEX_0 offsets read one id
     * from three arrays.
     */
    public static final int STYLEABLE_134_INDEX_0;
    public static final int STYLEABLE_11_INDEX_3;
    public static final int STYLEABLE_30_INDEX_0;
    public static final int STYLEABLE_78_INDEX_1;
    public static final int STYLEABLE_121_INDEX_6;
    public static final int STYLEABLE_133_INDEX_22;
    public static final int STYLEABLE_134_INDEX_1;
    public static final int STYLEABLE_11_INDEX_4;
    public static final int STYLEABLE_30_INDEX_1;
    public static final int STYLEABLE_78_INDEX_2;
    public static final int STYLEABLE_121_INDEX_7;
    public static final int STYLEABLE_133_INDEX_23;
    public static final int STYLEABLE_134_INDEX_2;
    public static final int STYLEABLE_11_INDEX_5;
    public static final int STYLEABLE_30_INDEX_2;
    public static final int STYLEABLE_78_INDEX_3;
    public static final int STYLEABLE_121_INDEX_8;
    public static final int STYLEABLE_133_INDEX_24;
    public static final int STYLEABLE_11_INDEX_6;
    public static final int STYLEABLE_30_INDEX_3;
    public static final int STYLEABLE_78_INDEX_4;
    public static final int STYLEABLE_121_INDEX_9;
    public static final int STYLEABLE_133_INDEX_25;
    public static final int STYLEABLE_11_INDEX_7;
    public static final int STYLEABLE_30_INDEX_4;
    public static final int STYLEABLE_78_INDEX_5;
    public static final int STYLEABLE_133_INDEX_26;
    public static final int STYLEABLE_11_INDEX_8;
    public static final int STYLEABLE_30_INDEX_5;
    public static final int STYLEABLE_78_INDEX_6;
    public static final int STYLEABLE_133_INDEX_27;
    public static final int STYLEABLE_30_INDEX_6;
    public static final int STYLEABLE_78_INDEX_7;
    public static final int STYLEABLE_133_INDEX_28;
    public static final int STYLEABLE_30_INDEX_7;
    public static final int STYLEABLE_74_INDEX_0;
    public static final int STYLEABLE_78_INDEX_8;
    public static final int STYLEABLE_133_INDEX_29;
    /**
     * STYLEABLE_13 holds three consecutive ids, 2130969359 to 2130969361, and offsets 0 to 2 cover
     * every one.
     */
    public static final int STYLEABLE_13_INDEX_0;
    public static final int STYLEABLE_30_INDEX_8;
    public static final int STYLEABLE_74_INDEX_1;
    public static final int STYLEABLE_78_INDEX_9;
    public static final int STYLEABLE_133_INDEX_30;
    public static final int STYLEABLE_13_INDEX_1;
    public static final int STYLEABLE_30_INDEX_9;
    public static final int STYLEABLE_74_INDEX_2;
    public static final int STYLEABLE_133_INDEX_31;
    public static final int STYLEABLE_13_INDEX_2;
    public static final int STYLEABLE_30_INDEX_10;
    public static final int STYLEABLE_74_INDEX_3;
    public static final int STYLEABLE_133_INDEX_32;
    public static final int STYLEABLE_30_INDEX_11;
    public static final int STYLEABLE_74_INDEX_4;
    /**
     * STYLEABLE_80_INDEX_0 reads 16843015, which is also entry 0 of STYLEABLE_38. The two tables
     * further share 2130968742 at position 1, and 2130968752 at position 2 of STYLEABLE_38 and
     * position 5 of STYLEABLE_80.
     */
    public static final int STYLEABLE_80_INDEX_0;
    /**
     * STYLEABLE_133_INDEX_33 reads 2130969049, the first id on the fifth row of that table's
     * literal.
     */
    public static final int STYLEABLE_133_INDEX_33;
    /**
     * Each table field is final only as a reference. The array's elements stay writable, so a
     * store into, say, STYLEABLE_2[0] would change what every reader of STYLEABLE_2 sees for the
     * rest of the run.
     */
    public static final int[] STYLEABLE_1;
    public static final int[] STYLEABLE_2;
    public static final int[] STYLEABLE_3;
    /**
     * STYLEABLE_4 and STYLEABLE_14 are built as zero-length arrays. A loop over either runs no
     * times, and any subscript, 0 included, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] STYLEABLE_4;
    public static final int[] STYLEABLE_5;
    public static final int[] STYLEABLE_6;
    public static final int[] STYLEABLE_7;
    public static final int[] STYLEABLE_8;
    public static final int[] STYLEABLE_9;
    public static final int[] STYLEABLE_10;
    public static final int[] STYLEABLE_11;
    public static final int[] STYLEABLE_12;
    public static final int[] STYLEABLE_13;
    public static final int[] STYLEABLE_14;
    public static final int[] STYLEABLE_15;
    public static final int[] STYLEABLE_16;
    public static final int[] STYLEABLE_17;
    public static final int[] STYLEABLE_18;
    public static final int[] STYLEABLE_19;
    public static final int[] STYLEABLE_20;
    public static final int[] STYLEABLE_21;
    public static final int[] STYLEABLE_22;
    public static final int[] STYLEABLE_23;
    public static final int[] STYLEABLE_24;
    public static final int[] STYLEABLE_25;
    public static final int[] STYLEABLE_26;
    public static final int[] STYLEABLE_27;
    public static final int[] STYLEABLE_28;
    public static final int[] STYLEABLE_29;
    public static final int[] STYLEABLE_30;
    public static final int[] STYLEABLE_31;
    public static final int[] STYLEABLE_32;
    public static final int[] STYLEABLE_33;
    public static final int[] STYLEABLE_34;
    public static final int[] STYLEABLE_35;
    public static final int[] STYLEABLE_36;
    public static final int[] STYLEABLE_37;
    public static final int[] STYLEABLE_38;
    public static final int[] STYLEABLE_39;
    public static final int[] STYLEABLE_40;
    public static final int[] STYLEABLE_41;
    public static final int[] STYLEABLE_42;
    public static final int[] STYLEABLE_43;
    public static final int[] STYLEABLE_44;
    public static final int[] STYLEABLE_45;
    public static final int[] STYLEABLE_46;
    public static final int[] STYLEABLE_47;
    public static final int[] STYLEABLE_48;
    public static final int[] STYLEABLE_49;
    public static final int[] STYLEABLE_50;
    public static final int[] STYLEABLE_51;
    public static final int[] STYLEABLE_52;
    public static final int[] STYLEABLE_53;
    public static final int[] STYLEABLE_54;
    public static final int[] STYLEABLE_55;
    public static final int[] STYLEABLE_56;
    public static final int[] STYLEABLE_57;
    public static final int[] STYLEABLE_58;
    public static final int[] STYLEABLE_59;
    public static final int[] STYLEABLE_60;
    public static final int[] STYLEABLE_61;
    public static final int[] STYLEABLE_62;
    public static final int[] STYLEABLE_63;
    public static final int[] STYLEABLE_64;
    public static final int[] STYLEABLE_65;
    public static final int[] STYLEABLE_66;
    public static final int[] STYLEABLE_67;
    public static final int[] STYLEABLE_68;
    public static final int[] STYLEABLE_69;
    public static final int[] STYLEABLE_70;
    public static final int[] STYLEABLE_71;
    public static final int[] STYLEABLE_72;
    public static final int[] STYLEABLE_73;
    public static final int[] STYLEABLE_74;
    public static final int[] STYLEABLE_75;
    public static final int[] STYLEABLE_76;
    public static final int[] STYLEABLE_77;
    public static final int[] STYLEABLE_78;
    public static final int[] STYLEABLE_79;
    public static final int[] STYLEABLE_80;
    public static final int[] STYLEABLE_81;
    public static final int[] STYLEABLE_82;
    public static final int[] STYLEABLE_83;
    public static final int[] STYLEABLE_84;
    public static final int[] STYLEABLE_85;
    public static final int[] STYLEABLE_86;
    public static final int[] STYLEABLE_87;
    public static final int[] STYLEABLE_88;
    public static final int[] STYLEABLE_89;
    public static final int[] STYLEABLE_90;
    public static final int[] STYLEABLE_91;
    public static final int[] STYLEABLE_92;
    public static final int[] STYLEABLE_93;
    public static final int[] STYLEABLE_94;
    public static final int[] STYLEABLE_95;
    public static final int[] STYLEABLE_96;
    public static final int[] STYLEABLE_97;
    public static final int[] STYLEABLE_98;
    public static final int[] STYLEABLE_99;
    public static final int[] STYLEABLE_100;
    public static final int[] STYLEABLE_101;
    public static final int[] STYLEABLE_102;
    public static final int[] STYLEABLE_103;
    public static final int[] STYLEABLE_104;
    public static final int[] STYLEABLE_105;
    public static final int[] STYLEABLE_106;
    public static final int[] STYLEABLE_107;
    public static final int[] STYLEABLE_108;
    public static final int[] STYLEABLE_109;
    public static final int[] STYLEABLE_110;
    public static final int[] STYLEABLE_111;
    public static final int[] STYLEABLE_112;
    public static final int[] STYLEABLE_113;
    public static final int[] STYLEABLE_114;
    public static final int[] STYLEABLE_115;
    public static final int[] STYLEABLE_116;
    public static final int[] STYLEABLE_117;
    public static final int[] STYLEABLE_118;
    public static final int[] STYLEABLE_119;
    public static final int[] STYLEABLE_120;
    public static final int[] STYLEABLE_121;
    public static final int[] STYLEABLE_122;
    public static final int[] STYLEABLE_123;
    public static final int[] STYLEABLE_124;
    public static final int[] STYLEABLE_125;
    public static final int[] STYLEABLE_126;
    public static final int[] STYLEABLE_127;
    public static final int[] STYLEABLE_128;
    public static final int[] STYLEABLE_129;
    public static final int[] STYLEABLE_130;
    public static final int[] STYLEABLE_131;
    public static final int[] STYLEABLE_132;
    public static final int[] STYLEABLE_133;
    public static final int[] STYLEABLE_134;
    public static final int[] STYLEABLE_135;
    public static final int[] STYLEABLE_136;
    public static final int[] STYLEABLE_137;
    public static final int[] STYLEABLE_138;
    public static final int[] STYLEABLE_139;
    public static final int[] STYLEABLE_140;
    public static final int[] STYLEABLE_141;
    public static final int[] STYLEABLE_142;
    /**
     * The tables are numbered 1 to 143 without gaps and are assigned in the static block in that
     * same numeric order.
     */
    public static final int[] STYLEABLE_143;

    static {
        // Each store writes a literal equal to the suffix after INDEX_, such as 12 for
        // STYLEABLE_30_INDEX_12. A static blank final must be assigned exactly once before the
        // initializer ends, so deleting or duplicating one of these stores is a compile error
        // rather than a silent default of 0.
        STYLEABLE_30_INDEX_12 = 12;
        STYLEABLE_74_INDEX_5 = 5;
        STYLEABLE_80_INDEX_1 = 1;
        STYLEABLE_133_INDEX_34 = 34;
        STYLEABLE_30_INDEX_13 = 13;
        STYLEABLE_49_INDEX_0 = 0;
        STYLEABLE_74_INDEX_6 = 6;
        STYLEABLE_80_INDEX_2 = 2;
        STYLEABLE_133_INDEX_35 = 35;
        STYLEABLE_30_INDEX_14 = 14;
        STYLEABLE_49_INDEX_1 = 1;
        STYLEABLE_80_INDEX_3 = 3;
        STYLEABLE_131_INDEX_0 = 0;
        STYLEABLE_133_INDEX_36 = 36;
        STYLEABLE_30_INDEX_15 = 15;
        STYLEABLE_75_INDEX_0 = 0;
        STYLEABLE_80_INDEX_4 = 4;
        STYLEABLE_108_INDEX_0 = 0;
        STYLEABLE_131_INDEX_1 = 1;
        STYLEABLE_133_INDEX_37 = 37;
        STYLEABLE_30_INDEX_16 = 16;
        STYLEABLE_50_INDEX_0 = 0;
        STYLEABLE_75_INDEX_1 = 1;
        STYLEABLE_80_INDEX_6 = 6;
        STYLEABLE_131_INDEX_2 = 2;
        STYLEABLE_133_INDEX_38 = 38;
        STYLEABLE_30_INDEX_17 = 17;
        STYLEABLE_50_INDEX_1 = 1;
        STYLEABLE_75_INDEX_2 = 2;
        STYLEABLE_80_INDEX_7 = 7;
        STYLEABLE_131_INDEX_3 = 3;
        STYLEABLE_133_INDEX_39 = 39;
        STYLEABLE_30_INDEX_18 = 18;
        STYLEABLE_50_INDEX_2 = 2;
        STYLEABLE_75_INDEX_3 = 3;
        STYLEABLE_80_INDEX_8 = 8;
        STYLEABLE_131_INDEX_4 = 4;
        STYLEABLE_133_INDEX_40 = 40;
        STYLEABLE_30_INDEX_19 = 19;
        STYLEABLE_50_INDEX_3 = 3;
        STYLEABLE_75_INDEX_4 = 4;
        STYLEABLE_80_INDEX_9 = 9;
        STYLEABLE_111_INDEX_0 = 0;
        STYLEABLE_131_INDEX_5 = 5;
        STYLEABLE_133_INDEX_41 = 41;
        STYLEABLE_30_INDEX_20 = 20;
        STYLEABLE_50_INDEX_4 = 4;
        STYLEABLE_75_INDEX_5 = 5;
        STYLEABLE_80_INDEX_10 = 10;
        STYLEABLE_131_INDEX_6 = 6;
        STYLEABLE_133_INDEX_42 = 42;
        STYLEABLE_30_INDEX_21 = 21;
        STYLEABLE_50_INDEX_5 = 5;
        STYLEABLE_75_INDEX_6 = 6;
        STYLEABLE_131_INDEX_7 = 7;
        STYLEABLE_133_INDEX_43 = 43;
        STYLEABLE_24_INDEX_0 = 0;
        STYLEABLE_30_INDEX_22 = 22;
        STYLEABLE_50_INDEX_6 = 6;
        STYLEABLE_75_INDEX_7 = 7;
        STYLEABLE_113_INDEX_0 = 0;
        STYLEABLE_131_INDEX_8 = 8;
        STYLEABLE_133_INDEX_44 = 44;
        STYLEABLE_24_INDEX_1 = 1;
        STYLEABLE_30_INDEX_23 = 23;
        STYLEABLE_50_INDEX_7 = 7;
        STYLEABLE_75_INDEX_8 = 8;
        STYLEABLE_131_INDEX_9 = 9;
        STYLEABLE_133_INDEX_45 = 45;
        STYLEABLE_24_INDEX_2 = 2;
        STYLEABLE_30_INDEX_24 = 24;
        STYLEABLE_50_INDEX_8 = 8;
        STYLEABLE_75_INDEX_9 = 9;
        STYLEABLE_83_INDEX_0 = 0;
        STYLEABLE_131_INDEX_10 = 10;
        STYLEABLE_133_INDEX_46 = 46;
        STYLEABLE_24_INDEX_3 = 3;
        STYLEABLE_30_INDEX_25 = 25;
        STYLEABLE_50_INDEX_9 = 9;
        STYLEABLE_75_INDEX_10 = 10;
        STYLEABLE_83_INDEX_1 = 1;
        STYLEABLE_131_INDEX_12 = 12;
        STYLEABLE_133_INDEX_47 = 47;
        STYLEABLE_24_INDEX_4 = 4;
        STYLEABLE_30_INDEX_26 = 26;
        STYLEABLE_50_INDEX_10 = 10;
        STYLEABLE_75_INDEX_11 = 11;
        STYLEABLE_116_INDEX_0 = 0;
        STYLEABLE_131_INDEX_14 = 14;
        STYLEABLE_133_INDEX_48 = 48;
        STYLEABLE_24_INDEX_5 = 5;
        STYLEABLE_30_INDEX_27 = 27;
        STYLEABLE_50_INDEX_11 = 11;
        STYLEABLE_75_INDEX_12 = 12;
        STYLEABLE_84_INDEX_0 = 0;
        STYLEABLE_116_INDEX_1 = 1;
        STYLEABLE_133_INDEX_49 = 49;
        STYLEABLE_24_INDEX_6 = 6;
        STYLEABLE_30_INDEX_28 = 28;
        STYLEABLE_50_INDEX_12 = 12;
        STYLEABLE_75_INDEX_13 = 13;
        STYLEABLE_84_INDEX_1 = 1;
        STYLEABLE_116_INDEX_2 = 2;
        STYLEABLE_132_INDEX_0 = 0;
        STYLEABLE_133_INDEX_50 = 50;
        STYLEABLE_24_INDEX_7 = 7;
        STYLEABLE_30_INDEX_29 = 29;
        STYLEABLE_50_INDEX_15 = 15;
        STYLEABLE_75_INDEX_14 = 14;
        STYLEABLE_116_INDEX_3 = 3;
        STYLEABLE_133_INDEX_51 = 51;
        STYLEABLE_24_INDEX_8 = 8;
        STYLEABLE_30_INDEX_30 = 30;
        STYLEABLE_50_INDEX_16 = 16;
        STYLEABLE_75_INDEX_15 = 15;
        STYLEABLE_116_INDEX_4 = 4;
        STYLEABLE_133_INDEX_0 = 0;
        STYLEABLE_133_INDEX_52 = 52;
        STYLEABLE_24_INDEX_9 = 9;
        STYLEABLE_30_INDEX_31 = 31;
        STYLEABLE_75_INDEX_16 = 16;
        STYLEABLE_86_INDEX_0 = 0;
        STYLEABLE_116_INDEX_5 = 5;
        STYLEABLE_133_INDEX_1 = 1;
        STYLEABLE_133_INDEX_53 = 53;
        STYLEABLE_24_INDEX_10 = 10;
        STYLEABLE_30_INDEX_32 = 32;
        STYLEABLE_51_INDEX_0 = 0;
        STYLEABLE_75_INDEX_19 = 19;
        STYLEABLE_86_INDEX_1 = 1;
        STYLEABLE_116_INDEX_6 = 6;
        STYLEABLE_133_INDEX_2 = 2;
        STYLEABLE_133_INDEX_54 = 54;
        STYLEABLE_24_INDEX_11 = 11;
        STYLEABLE_30_INDEX_33 = 33;
        STYLEABLE_75_INDEX_20 = 20;
        STYLEABLE_86_INDEX_2 = 2;
        STYLEABLE_116_INDEX_7 = 7;
        STYLEABLE_133_INDEX_3 = 3;
        STYLEABLE_133_INDEX_55 = 55;
        STYLEABLE_24_INDEX_12 = 12;
        STYLEABLE_30_INDEX_34 = 34;
        STYLEABLE_75_INDEX_21 = 21;
        STYLEABLE_116_INDEX_8 = 8;
        STYLEABLE_133_INDEX_4 = 4;
        STYLEABLE_133_INDEX_56 = 56;
        STYLEABLE_24_INDEX_13 = 13;
        STYLEABLE_30_INDEX_35 = 35;
        STYLEABLE_87_INDEX_0 = 0;
        STYLEABLE_116_INDEX_9 = 9;
        STYLEABLE_133_INDEX_5 = 5;
        STYLEABLE_133_INDEX_57 = 57;
        STYLEABLE_24_INDEX_14 = 14;
        STYLEABLE_30_INDEX_36 = 36;
        STYLEABLE_76_INDEX_0 = 0;
        STYLEABLE_87_INDEX_1 = 1;
        STYLEABLE_133_INDEX_6 = 6;
        STYLEABLE_133_INDEX_58 = 58;
        STYLEABLE_24_INDEX_15 = 15;
        STYLEABLE_30_INDEX_37 = 37;
        STYLEABLE_55_INDEX_0 = 0;
        STYLEABLE_76_INDEX_1 = 1;
        STYLEABLE_87_INDEX_2 = 2;
        STYLEABLE_133_INDEX_7 = 7;
        STYLEABLE_133_INDEX_59 = 59;
        STYLEABLE_24_INDEX_16 = 16;
        STYLEABLE_30_INDEX_39 = 39;
        STYLEABLE_55_INDEX_1 = 1;
        STYLEABLE_76_INDEX_2 = 2;
        STYLEABLE_118_INDEX_2 = 2;
        STYLEABLE_133_INDEX_8 = 8;
        STYLEABLE_133_INDEX_60 = 60;
        STYLEABLE_24_INDEX_17 = 17;
        STYLEABLE_30_INDEX_40 = 40;
        STYLEABLE_55_INDEX_2 = 2;
        STYLEABLE_76_INDEX_3 = 3;
        STYLEABLE_88_INDEX_0 = 0;
        STYLEABLE_118_INDEX_3 = 3;
        STYLEABLE_133_INDEX_9 = 9;
        STYLEABLE_133_INDEX_61 = 61;
        STYLEABLE_24_INDEX_18 = 18;
        STYLEABLE_30_INDEX_41 = 41;
        STYLEABLE_88_INDEX_1 = 1;
        STYLEABLE_118_INDEX_4 = 4;
        STYLEABLE_133_INDEX_10 = 10;
        // The value 64 matches its suffix, so a subscript with it reads 2130969750. Keeping value
        // and suffix equal is what lets each name be read directly as a position.
        STYLEABLE_133_INDEX_64 = 64;
        STYLEABLE_24_INDEX_19 = 19;
        STYLEABLE_77_INDEX_1 = 1;
        STYLEABLE_88_INDEX_2 = 2;
        STYLEABLE_118_INDEX_5 = 5;
        STYLEABLE_133_INDEX_11 = 11;
        STYLEABLE_133_INDEX_65 = 65;
        STYLEABLE_24_INDEX_20 = 20;
        STYLEABLE_77_INDEX_2 = 2;
        STYLEABLE_118_INDEX_6 = 6;
        STYLEABLE_133_INDEX_12 = 12;
        STYLEABLE_133_INDEX_66 = 66;
        STYLEABLE_24_INDEX_21 = 21;
        STYLEABLE_77_INDEX_3 = 3;
        STYLEABLE_89_INDEX_0 = 0;
        STYLEABLE_133_INDEX_13 = 13;
        STYLEABLE_133_INDEX_67 = 67;
        STYLEABLE_24_INDEX_23 = 23;
        STYLEABLE_33_INDEX_0 = 0;
        STYLEABLE_77_INDEX_4 = 4;
        STYLEABLE_89_INDEX_1 = 1;
        STYLEABLE_133_INDEX_14 = 14;
        STYLEABLE_133_INDEX_68 = 68;
        STYLEABLE_33_INDEX_1 = 1;
        STYLEABLE_77_INDEX_5 = 5;
        STYLEABLE_89_INDEX_2 = 2;
        STYLEABLE_133_INDEX_15 = 15;
        STYLEABLE_133_INDEX_69 = 69;
        STYLEABLE_77_INDEX_7 = 7;
        STYLEABLE_89_INDEX_3 = 3;
        STYLEABLE_121_INDEX_0 = 0;
        STYLEABLE_133_INDEX_16 = 16;
        STYLEABLE_133_INDEX_70 = 70;
        STYLEABLE_34_INDEX_0 = 0;
        STYLEABLE_77_INDEX_8 = 8;
        STYLEABLE_89_INDEX_4 = 4;
        STYLEABLE_121_INDEX_1 = 1;
        STYLEABLE_133_INDEX_17 = 17;
        STYLEABLE_133_INDEX_71 = 71;
        STYLEABLE_34_INDEX_1 = 1;
        STYLEABLE_77_INDEX_9 = 9;
        STYLEABLE_121_INDEX_2 = 2;
        STYLEABLE_133_INDEX_18 = 18;
        STYLEABLE_133_INDEX_72 = 72;
        // STYLEABLE_11_INDEX_0 reads 16842964, which also opens STYLEABLE_75 and STYLEABLE_141.
        STYLEABLE_11_INDEX_0 = 0;
        STYLEABLE_28_INDEX_0 = 0;
        STYLEABLE_34_INDEX_2 = 2;
        STYLEABLE_77_INDEX_10 = 10;
        STYLEABLE_121_INDEX_3 = 3;
        STYLEABLE_133_INDEX_19 = 19;
        STYLEABLE_133_INDEX_73 = 73;
        STYLEABLE_11_INDEX_1 = 1;
        STYLEABLE_121_INDEX_4 = 4;
        STYLEABLE_133_INDEX_20 = 20;
        STYLEABLE_11_INDEX_2 = 2;
        STYLEABLE_78_INDEX_0 = 0;
        STYLEABLE_121_INDEX_5 = 5;
        STYLEABLE_133_INDEX_21 = 21;
        STYLEABLE_134_INDEX_0 = 0;
        STYLEABLE_11_INDEX_3 = 3;
        STYLEABLE_30_INDEX_0 = 0;
        STYLEABLE_78_INDEX_1 = 1;
        STYLEABLE_121_INDEX_6 = 6;
        STYLEABLE_133_INDEX_22 = 22;
        STYLEABLE_134_INDEX_1 = 1;
        STYLEABLE_11_INDEX_4 = 4;
        STYLEABLE_30_INDEX_1 = 1;
        STYLEABLE_78_INDEX_2 = 2;
        STYLEABLE_121_INDEX_7 = 7;
        STYLEABLE_133_INDEX_23 = 23;
        STYLEABLE_134_INDEX_2 = 2;
        STYLEABLE_11_INDEX_5 = 5;
        STYLEABLE_30_INDEX_2 = 2;
        STYLEABLE_78_INDEX_3 = 3;
        STYLEABLE_121_INDEX_8 = 8;
        STYLEABLE_133_INDEX_24 = 24;
        STYLEABLE_11_INDEX_6 = 6;
        STYLEABLE_30_INDEX_3 = 3;
        STYLEABLE_78_INDEX_4 = 4;
        STYLEABLE_121_INDEX_9 = 9;
        STYLEABLE_133_INDEX_25 = 25;
        STYLEABLE_11_INDEX_7 = 7;
        STYLEABLE_30_INDEX_4 = 4;
        STYLEABLE_78_INDEX_5 = 5;
        STYLEABLE_133_INDEX_26 = 26;
        STYLEABLE_11_INDEX_8 = 8;
        STYLEABLE_30_INDEX_5 = 5;
        STYLEABLE_78_INDEX_6 = 6;
        STYLEABLE_133_INDEX_27 = 27;
        STYLEABLE_30_INDEX_6 = 6;
        STYLEABLE_78_INDEX_7 = 7;
        STYLEABLE_133_INDEX_28 = 28;
        STYLEABLE_30_INDEX_7 = 7;
        STYLEABLE_74_INDEX_0 = 0;
        STYLEABLE_78_INDEX_8 = 8;
        STYLEABLE_133_INDEX_29 = 29;
        STYLEABLE_13_INDEX_0 = 0;
        STYLEABLE_30_INDEX_8 = 8;
        STYLEABLE_74_INDEX_1 = 1;
        STYLEABLE_78_INDEX_9 = 9;
        STYLEABLE_133_INDEX_30 = 30;
        STYLEABLE_13_INDEX_1 = 1;
        STYLEABLE_30_INDEX_9 = 9;
        STYLEABLE_74_INDEX_2 = 2;
        STYLEABLE_133_INDEX_31 = 31;
        STYLEABLE_13_INDEX_2 = 2;
        STYLEABLE_30_INDEX_10 = 10;
        STYLEABLE_74_INDEX_3 = 3;
        STYLEABLE_133_INDEX_32 = 32;
        STYLEABLE_30_INDEX_11 = 11;
        STYLEABLE_74_INDEX_4 = 4;
        // Offset stores end here. Every store that follows builds a table from an array literal,
        // whose length is fixed by the count of ids listed.
        STYLEABLE_80_INDEX_0 = 0;
        STYLEABLE_133_INDEX_33 = 33;
        // STYLEABLE_1 gets 29 ids, positions 0 to 28, listed in rising numeric order. The literal
        // wraps over several rows, but positions run on across the breaks, so its second row
        // starts at position 8.
        STYLEABLE_1 = new int[]{2130968662, 2130968669, 2130968670, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928,
                2130968929, 2130968971, 2130968999, 2130969000, 2130969034, 2130969190, 2130969198, 2130969206,
                2130969207, 2130969211, 2130969233, 2130969258, 2130969385, 2130969534, 2130969595, 2130969615,
                2130969616, 2130969779, 2130969783, 2130969932, 2130969946};
        // STYLEABLE_2 holds the single id 16842931, which also opens STYLEABLE_44, STYLEABLE_69
        // and STYLEABLE_102.
        STYLEABLE_2 = new int[]{16842931};
        STYLEABLE_3 = new int[]{16843071};
        // The empty literal gives a fresh zero-length array. STYLEABLE_14 below is built the same
        // way but is a separate object: STYLEABLE_4 == STYLEABLE_14 is false, even though
        // java.util.Arrays.equals reports them equal.
        STYLEABLE_4 = new int[0];
        STYLEABLE_5 = new int[]{2130968662, 2130968669, 2130968833, 2130969190, 2130969783, 2130969946};
        STYLEABLE_6 = new int[]{2130969065, 2130969240};
        STYLEABLE_7 = new int[]{16842994, 2130968745, 2130968748, 2130969374, 2130969375, 2130969530, 2130969699, 2130969719};
        // STYLEABLE_8 and STYLEABLE_124 list the same six ids in the same order, from 16843036 to
        // 16843533, yet each comes from its own literal. A change to one array's elements leaves
        // the other untouched.
        STYLEABLE_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        STYLEABLE_9 = new int[]{16842960, 16843161};
        STYLEABLE_10 = new int[]{16843161, 16843849, 16843850, 16843851};
        STYLEABLE_11 = new int[]{16842964, 16843919, 16844096, 2130969034, 2130969066, 2130969363, 2130969364, 2130969365,
                2130969768};
        STYLEABLE_12 = new int[]{2130969759, 2130969760, 2130969764, 2130969765};
        STYLEABLE_13 = new int[]{2130969359, 2130969360, 2130969361};
        STYLEABLE_14 = new int[0];
        STYLEABLE_15 = new int[]{16843033, 2130969747, 2130969929, 2130969930};
        STYLEABLE_16 = new int[]{16843074, 2130969922, 2130969923, 2130969924};
        STYLEABLE_17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        STYLEABLE_18 = new int[]{16842804, 2130968654, 2130968655, 2130968656, 2130968657, 2130968658, 2130969012, 2130969013,
                2130969014, 2130969015, 2130969017, 2130969018, 2130969019, 2130969020, 2130969038, 2130969116,
                2130969153, 2130969163, 2130969288, 2130969367, 2130969837, 2130969892};
        // STYLEABLE_19 is long enough that counting rows helps locate entries. Its first row holds
        // eight ids, so the second row begins at position 8, and each later full row adds eight
        // more.
        STYLEABLE_19 = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
                2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
                2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
                2130968609, 2130968610, 2130968616, 2130968622, 2130968623, 2130968624, 2130968625, 2130968651,
                2130968717, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968750, 2130968751,
                2130968779, 2130968790, 2130968846, 2130968847, 2130968848, 2130968850, 2130968851, 2130968852,
                2130968853, 2130968878, 2130968880, 2130968902, 2130968939, 2130968990, 2130968995, 2130968996,
                2130969002, 2130969007, 2130969025, 2130969026, 2130969030, 2130969031, 2130969033, 2130969206,
                2130969225, 2130969370, 2130969371, 2130969372, 2130969373, 2130969376, 2130969377, 2130969378,
                2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969565, 2130969566,
                2130969567, 2130969594, 2130969596, 2130969623, 2130969625, 2130969626, 2130969627, 2130969664,
                2130969669, 2130969671, 2130969672, 2130969732, 2130969733, 2130969799, 2130969860, 2130969862,
                2130969863, 2130969864, 2130969866, 2130969867, 2130969868, 2130969869, 2130969880, 2130969881,
                2130969949, 2130969950, 2130969952, 2130969953, 2130969997, 2130970013, 2130970014, 2130970015,
                2130970016, 2130970017, 2130970018, 2130970019, 2130970020, 2130970021, 2130970022};
        STYLEABLE_20 = new int[]{2130968649, 2130968663, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968679,
                2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687,
                2130968688, 2130968689, 2130969208, 2130969209, 2130969287, 2130969443, 2130969447, 2130969542,
                2130969544, 2130969995, 2130969996};
        STYLEABLE_21 = new int[]{16843065, 2130969195, 2130969234, 2130969239, 2130969474, 2130969690, 2130969692, 2130969962,
                2130969965, 2130969972};
        STYLEABLE_22 = new int[]{2130968620, 2130968671, 2130969034, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088,
                2130969089, 2130969090, 2130969199, 2130969469, 2130969533, 2130969557, 2130969559, 2130969560,
                2130969637};
        STYLEABLE_23 = new int[]{16843072, 2130968914, 2130969252, 2130969676, 2130969684};
        STYLEABLE_24 = new int[]{16843039, 16843040, 16843840, 2130968671, 2130968703, 2130968704, 2130968705, 2130968706,
                2130968707, 2130968709, 2130968710, 2130968711, 2130968712, 2130969173, 2130969390, 2130969391,
                2130969392, 2130969557, 2130969559, 2130969560, 2130969564, 2130969676, 2130969684, 2130969689};
        STYLEABLE_25 = new int[]{2130968629};
        STYLEABLE_26 = new int[]{2130969622, 2130969687};
        STYLEABLE_27 = new int[]{16843071, 16843072, 2130968754, 2130968755, 2130968756, 2130968758, 2130968759, 2130968760,
                2130968930, 2130968931, 2130968933, 2130968934, 2130968936};
        STYLEABLE_28 = new int[]{2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769,
                2130968770, 2130968771, 2130968772};
        STYLEABLE_29 = new int[]{16843016, 2130968776, 2130968777, 2130968778};
        // The first row of STYLEABLE_30 holds nine ids, positions 0 to 8. Position 12 is therefore
        // the fourth id of the second row, 2130968792, and the lone id on the last row,
        // 2130969897, is position 41.
        STYLEABLE_30 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968782, 2130968783,
                2130968787, 2130968788, 2130968791, 2130968792, 2130968793, 2130968795, 2130968796, 2130968797,
                2130968798, 2130968799, 2130968800, 2130968801, 2130968806, 2130968807, 2130968808, 2130968810,
                2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130969052,
                2130969196, 2130969212, 2130969217, 2130969645, 2130969676, 2130969684, 2130969695, 2130969882,
                2130969897};
        STYLEABLE_31 = new int[]{2130968781, 2130968802, 2130968803, 2130968804, 2130969673, 2130969720, 2130969722};
        STYLEABLE_32 = new int[]{2130969235, 2130969237, 2130969238};
        STYLEABLE_33 = new int[]{2130968822, 2130968825};
        STYLEABLE_34 = new int[]{2130968823, 2130969421, 2130969674};
        STYLEABLE_35 = new int[]{2130968837, 2130968838, 2130968839, 2130968937, 2130969068, 2130969069, 2130969070, 2130969071,
                2130969072, 2130969073, 2130969074, 2130969075, 2130969083, 2130969165, 2130969446, 2130969653,
                2130969655, 2130969769, 2130969932, 2130969934, 2130969935, 2130969942, 2130969945, 2130969948};
        STYLEABLE_36 = new int[]{2130969297, 2130969298};
        STYLEABLE_37 = new int[]{16843173, 16843551, 16844359, 2130968630, 2130969283};
        STYLEABLE_38 = new int[]{16843015, 2130968742, 2130968752, 2130968753};
        // STYLEABLE_39 and STYLEABLE_42 begin with the same thirteen ids. STYLEABLE_42 then
        // inserts 16843189 and 16843190, so the id 16843551 sits at position 13 in STYLEABLE_39
        // but at 15 in STYLEABLE_42.
        STYLEABLE_39 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968637,
                2130968698, 2130968699, 2130968700, 2130968774, 2130968919, 2130968920, 2130969011, 2130969133,
                2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141,
                2130969142, 2130969143, 2130969144, 2130969145, 2130969147, 2130969148, 2130969149, 2130969150,
                2130969151, 2130969186, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
                2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
                2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
                2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
                2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
                2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344,
                2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353,
                2130969354, 2130969357, 2130969362, 2130969524, 2130969525, 2130969573, 2130969582, 2130969592,
                2130969617, 2130969618, 2130969619, 2130969975, 2130969977, 2130969979, 2130970002};
        STYLEABLE_40 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968698, 2130968699, 2130968700,
                2130968774, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968916, 2130968919,
                2130968920, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139,
                2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969147, 2130969148,
                2130969149, 2130969150, 2130969151, 2130969186, 2130969291, 2130969299, 2130969300, 2130969301,
                2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309,
                2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
                2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
                2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333,
                2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341,
                2130969342, 2130969343, 2130969344, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350,
                2130969351, 2130969352, 2130969353, 2130969354, 2130969357, 2130969358, 2130969362};
        STYLEABLE_41 = new int[]{2130968922, 2130969587};
        STYLEABLE_42 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968634, 2130968637, 2130968698, 2130968699, 2130968700, 2130968774, 2130968915, 2130968919,
                2130968920, 2130968989, 2130969011, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
                2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145,
                2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969186, 2130969299, 2130969300,
                2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
                2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316,
                2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
                2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333,
                2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969341, 2130969342,
                2130969343, 2130969344, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
                2130969352, 2130969353, 2130969354, 2130969357, 2130969362, 2130969524, 2130969525, 2130969573,
                2130969582, 2130969592, 2130969619, 2130969757, 2130969977, 2130969979};
        STYLEABLE_43 = new int[]{2130969282, 2130969767};
        STYLEABLE_44 = new int[]{16842931, 2130969294, 2130969295, 2130969296, 2130969345, 2130969355, 2130969356};
        STYLEABLE_45 = new int[]{2130968648, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968972,
                2130968973, 2130968974, 2130969471};
        STYLEABLE_46 = new int[]{2130968644, 2130968645, 2130968690, 2130968845, 2130969016, 2130969172, 2130969731, 2130969903};
        STYLEABLE_47 = new int[]{2130969034};
        STYLEABLE_48 = new int[]{2130968836, 2130969034, 2130969076, 2130969077, 2130969196, 2130969695, 2130969709};
        STYLEABLE_49 = new int[]{2130968701, 2130968702};
        STYLEABLE_50 = new int[]{16842766, 2130968671, 2130968672, 2130968716, 2130969034, 2130969052, 2130969091, 2130969092,
                2130969196, 2130969210, 2130969445, 2130969612, 2130969645, 2130969676, 2130969684, 2130969695,
                2130969988};
        STYLEABLE_51 = new int[]{2130968701};
        STYLEABLE_52 = new int[]{2130969269, 2130969368};
        STYLEABLE_53 = new int[]{2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161};
        STYLEABLE_54 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969152, 2130969162, 2130969163, 2130969164,
                2130969984};
        STYLEABLE_55 = new int[]{16843017, 16843264, 2130969167};
        STYLEABLE_56 = new int[]{16842755, 16842960, 16842961};
        STYLEABLE_57 = new int[]{16842755, 16842961};
        STYLEABLE_58 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        STYLEABLE_59 = new int[]{16843173, 16844052};
        STYLEABLE_60 = new int[]{2130968632, 2130968713, 2130968735, 2130968938, 2130968960, 2130969226, 2130969227, 2130969228,
                2130969229, 2130969555, 2130969647, 2130969648, 2130969649, 2130970005};
        STYLEABLE_61 = new int[]{2130969390, 2130969391, 2130969392, 2130969557, 2130969559, 2130969560, 2130969562, 2130969564};
        STYLEABLE_62 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968964, 2130969169, 2130969524, 2130969526, 2130969975, 2130969977,
                2130969979};
        STYLEABLE_63 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968964, 2130969169, 2130969524, 2130969526, 2130969977, 2130969979, 2130970007,
                2130970008, 2130970009, 2130970010, 2130970011};
        STYLEABLE_64 = new int[]{2130968964, 2130969011, 2130969169, 2130969280, 2130969526, 2130969573, 2130969576, 2130969577,
                2130969578, 2130969579, 2130969725, 2130969977};
        STYLEABLE_65 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968964, 2130969169, 2130969524, 2130969526, 2130969977, 2130969979, 2130970006,
                2130970007, 2130970008, 2130970009, 2130970010};
        STYLEABLE_66 = new int[]{2130969169, 2130969526, 2130969527, 2130969528, 2130969545, 2130969547, 2130969548, 2130969981,
                2130969982, 2130969983, 2130969999, 2130970000, 2130970001};
        STYLEABLE_67 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968698, 2130968699, 2130968700, 2130968774, 2130968919, 2130968920, 2130969186, 2130969299,
                2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
                2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
                2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
                2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331,
                2130969332, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340,
                2130969341, 2130969342, 2130969343, 2130969344, 2130969346, 2130969347, 2130969348, 2130969349,
                2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969357, 2130969362, 2130969444,
                2130969449, 2130969473, 2130969477};
        STYLEABLE_68 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969000, 2130969005, 2130969467, 2130969693};
        STYLEABLE_69 = new int[]{16842931, 16842996, 16842997, 16843137};
        STYLEABLE_70 = new int[]{2130969232, 2130969236, 2130969971};
        STYLEABLE_71 = new int[]{16843436, 16843437};
        STYLEABLE_72 = new int[]{2130968664, 2130968665, 2130968666, 2130968667, 2130968671};
        STYLEABLE_73 = new int[]{2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398};
        STYLEABLE_74 = new int[]{16843296, 16843916, 2130969024, 2130969715, 2130969716, 2130969717, 2130969718};
        STYLEABLE_75 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968671, 2130968672, 2130968948,
                2130969034, 2130969211, 2130969213, 2130969214, 2130969215, 2130969218, 2130969219, 2130969645,
                2130969676, 2130969684, 2130969771, 2130969772, 2130969947};
        STYLEABLE_76 = new int[]{16842766, 2130968780, 2130969673, 2130969722};
        STYLEABLE_77 = new int[]{16843277, 2130968671, 2130968975, 2130968976, 2130968977, 2130968978, 2130969540, 2130969624,
                2130970023, 2130970024, 2130970025};
        STYLEABLE_78 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969250, 2130969262, 2130969263, 2130969270,
                2130969271, 2130969276};
        STYLEABLE_79 = new int[]{16843237, 2130968757, 2130968782, 2130968784, 2130968785, 2130968786, 2130968787, 2130969645,
                2130969676, 2130969684, 2130969761, 2130969771, 2130969772};
        // Position 5 of STYLEABLE_80, the sixth id on its first row, is 2130968752; the table's
        // last entry, 2130969990, is position 10.
        STYLEABLE_80 = new int[]{16843015, 2130968742, 2130968744, 2130968746, 2130968747, 2130968752, 2130968773, 2130968789,
                2130969055, 2130969062, 2130969990};
        STYLEABLE_81 = new int[]{2130969762, 2130969763};
        STYLEABLE_82 = new int[]{2130969001, 2130969003, 2130969004, 2130969006, 2130969289};
        STYLEABLE_83 = new int[]{2130968752, 2130969990};
        STYLEABLE_84 = new int[]{2130969676, 2130969684};
        STYLEABLE_85 = new int[]{2130969907, 2130969908, 2130969909, 2130969910, 2130969966, 2130969967, 2130969968};
        STYLEABLE_86 = new int[]{16843958, 16844159, 2130969367};
        STYLEABLE_87 = new int[]{16842804, 16844159, 2130969367};
        STYLEABLE_88 = new int[]{2130968671, 2130968824, 2130969281};
        STYLEABLE_89 = new int[]{2130969386, 2130969388, 2130969533, 2130969780, 2130969933};
        STYLEABLE_90 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        STYLEABLE_91 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968631, 2130968923,
                2130969218, 2130969219, 2130969543, 2130969691, 2130969955};
        STYLEABLE_92 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969611, 2130969773};
        STYLEABLE_93 = new int[]{2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483};
        STYLEABLE_94 = new int[]{2130968634, 2130968637, 2130969011, 2130969523, 2130969525, 2130969573, 2130969617, 2130969618,
                2130969619, 2130969977};
        STYLEABLE_95 = new int[]{2130969546, 2130969549};
        STYLEABLE_96 = new int[]{2130968642, 2130968961, 2130969291, 2130969484, 2130969524, 2130969696};
        STYLEABLE_97 = new int[]{2130968979, 2130969292};
        STYLEABLE_98 = new int[]{2130969834, 2130969835, 2130969836};
        STYLEABLE_99 = new int[]{16843093, 16843097, 16843173, 2130969389, 2130969676};
        STYLEABLE_100 = new int[]{2130968614, 2130968671, 2130969034, 2130969248, 2130969249, 2130969254, 2130969255, 2130969259,
                2130969260, 2130969261, 2130969273, 2130969274, 2130969275, 2130969276, 2130969286, 2130969468};
        STYLEABLE_101 = new int[]{2130969189, 2130969257, 2130969470, 2130969557, 2130969562, 2130969564, 2130969676, 2130969684};
        STYLEABLE_102 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968719, 2130969003, 2130969004, 2130969022,
                2130969034, 2130969189, 2130969249, 2130969251, 2130969253, 2130969254, 2130969255, 2130969256,
                2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
                2130969272, 2130969274, 2130969276, 2130969277, 2130969468, 2130969676, 2130969684, 2130969774,
                2130969775, 2130969776, 2130969777, 2130969956};
        STYLEABLE_103 = new int[]{2130968821, 2130969833};
        STYLEABLE_104 = new int[]{2130968650, 2130969008, 2130969009, 2130969010, 2130969366, 2130969440, 2130969448, 2130969529,
                2130969538, 2130969551, 2130969646, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746,
                2130969957, 2130969958, 2130969959};
        STYLEABLE_105 = new int[]{16843126, 16843465, 2130969554};
        STYLEABLE_106 = new int[]{2130969758};
        STYLEABLE_107 = new int[]{16842972, 16843551, 2130969333, 2130969524, 2130970002};
        STYLEABLE_108 = new int[]{2130969421};
        STYLEABLE_109 = new int[]{2130969475, 2130969994};
        STYLEABLE_110 = new int[]{2130969556, 2130969563};
        STYLEABLE_111 = new int[]{16842948, 16842987, 16842993, 2130969097, 2130969098, 2130969099, 2130969110, 2130969111,
                2130969293, 2130969643, 2130969730, 2130969748};
        STYLEABLE_112 = new int[]{2130969242};
        STYLEABLE_113 = new int[]{2130968708};
        STYLEABLE_114 = new int[]{16842804, 16843087, 16843088, 2130968671, 2130968980, 2130968982, 2130969034, 2130969166,
                2130969197, 2130969533, 2130969771, 2130969772, 2130969931};
        STYLEABLE_115 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968635, 2130968636,
                2130968653, 2130968661, 2130968671, 2130968826, 2130968913, 2130968981, 2130969174, 2130969189,
                2130969197, 2130969220, 2130969290, 2130969620, 2130969621, 2130969661, 2130969662, 2130969663,
                2130969778, 2130969789, 2130969989, 2130970003};
        // STYLEABLE_116 runs from 2130968943 to 2130968953 in rising order but skips 2130968948.
        // That skipped id appears at position 8 of STYLEABLE_75.
        STYLEABLE_116 = new int[]{2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968949, 2130968950, 2130968951,
                2130968952, 2130968953};
        STYLEABLE_117 = new int[]{2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130969676,
                2130969684, 2130969771, 2130969772};
        // STYLEABLE_118 ends with 2130969676 and 2130969684 at positions 6 and 7, and only the
        // first of these has a named offset.
        STYLEABLE_118 = new int[]{16843039, 16843040, 16843840, 2130968671, 2130968703, 2130968942, 2130969676, 2130969684};
        STYLEABLE_119 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969187, 2130969188, 2130969284, 2130969285,
                2130969476, 2130969904, 2130969905, 2130969906, 2130969911, 2130969912, 2130969913, 2130969917,
                2130969918, 2130969919, 2130969920, 2130969921, 2130969925, 2130969926, 2130969927, 2130969962,
                2130969963, 2130969964, 2130969969, 2130969970, 2130969971};
        STYLEABLE_120 = new int[]{2130969727, 2130969728, 2130969729};
        // STYLEABLE_121 holds ten ids, named 0 to 9. Its INDEX_8 and INDEX_9 read 2130969676 and
        // 2130969684, the pair that forms all of STYLEABLE_84.
        STYLEABLE_121 = new int[]{16843039, 2130968612, 2130968639, 2130968668, 2130968671, 2130968672, 2130969034, 2130969441,
                2130969676, 2130969684};
        STYLEABLE_122 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969595};
        STYLEABLE_123 = new int[]{16842960, 2130968921};
        STYLEABLE_124 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        STYLEABLE_125 = new int[]{16843161};
        STYLEABLE_126 = new int[]{2130968983};
        STYLEABLE_127 = new int[]{16843044, 16843045, 16843074, 2130969698, 2130969741, 2130969795, 2130969796, 2130969800,
                2130969914, 2130969915, 2130969916, 2130969961, 2130969973, 2130969974};
        // STYLEABLE_128 holds only 2130969990, the id at position 1 of STYLEABLE_83 and position
        // 10 of STYLEABLE_80.
        STYLEABLE_128 = new int[]{2130969990};
        STYLEABLE_129 = new int[]{16842754, 16842994, 16843087};
        STYLEABLE_130 = new int[]{2130969803, 2130969804, 2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810,
                2130969811, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818,
                2130969819, 2130969820, 2130969821, 2130969822, 2130969823, 2130969824, 2130969826, 2130969827,
                2130969829, 2130969830, 2130969831};
        // The first row of STYLEABLE_131 holds nine ids. Position 14 is therefore the sixth id of
        // the second row, 2130969837, and the table ends at position 15 with 2130969892.
        STYLEABLE_131 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969153, 2130969163, 2130969837, 2130969892};
        STYLEABLE_132 = new int[]{2130969887};
        // STYLEABLE_133 spans ten rows: nine ids, then eight per row, then a single id at position
        // 73. Its unnamed positions 62 and 63 are the sixth and seventh ids of the eighth row.
        STYLEABLE_133 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968724, 2130968725,
                2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733,
                2130968734, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968962,
                2130968963, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048,
                2130969049, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969063,
                2130969064, 2130969067, 2130969191, 2130969192, 2130969193, 2130969194, 2130969202, 2130969203,
                2130969204, 2130969205, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969584,
                2130969585, 2130969586, 2130969608, 2130969609, 2130969610, 2130969676, 2130969684, 2130969750,
                2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969786, 2130969787,
                2130969788};
        // STYLEABLE_134 gets three ids; its offsets 0, 1 and 2 were stored earlier in this block,
        // and none reaches past index 2.
        STYLEABLE_134 = new int[]{16842804, 2130969050, 2130969051};
        STYLEABLE_135 = new int[]{16842927, 16843072, 2130968743, 2130968834, 2130968835, 2130968924, 2130968925, 2130968926,
                2130968927, 2130968928, 2130968929, 2130969385, 2130969387, 2130969442, 2130969468, 2130969531,
                2130969532, 2130969595, 2130969779, 2130969781, 2130969782, 2130969932, 2130969936, 2130969937,
                2130969938, 2130969939, 2130969940, 2130969941, 2130969943, 2130969944};
        STYLEABLE_136 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968671, 2130969694};
        STYLEABLE_137 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969975};
        STYLEABLE_138 = new int[]{16842960, 2130968659, 2130968917, 2130968918, 2130969028, 2130969292, 2130969521, 2130969573,
                2130969749, 2130969976, 2130969978};
        STYLEABLE_139 = new int[]{2130968921, 2130969633, 2130969634, 2130969635, 2130969636};
        STYLEABLE_140 = new int[]{16842752, 16842970, 2130969558, 2130969561, 2130969902};
        STYLEABLE_141 = new int[]{16842964, 2130968671, 2130968672};
        STYLEABLE_142 = new int[]{16842948};
        // This is the last store of the initializer. Once it completes, the JVM marks the class
        // initialized, and these writes are visible to any thread that later reads the fields,
        // without further synchronization.
        STYLEABLE_143 = new int[]{16842960, 16842994, 16842995};
    }
}
