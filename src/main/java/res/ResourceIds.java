/*
 * Holds static lookup data and no behaviour: 171 int fields whose values are small positions, and
 * 87 int arrays of larger id values. A caller takes one array and one position and reads the id at
 * that offset, or the matching slot of any structure built in parallel with that array. No field
 * records which array it belongs to, so that pairing exists only in the calling code. Being
 * abstract, the class cannot be created with new, and every member is static and read through the
 * class name.
 */
package res;

/**
 * Attribute index constants and the attribute id arrays they index into.
 */
public abstract class ResourceIds {

    /**
     * Positions are written in hex. This one is 4, so it selects the fifth id of its array and is
     * in range only for arrays with at least five ids. None of these fields is final, so an
     * assignment made anywhere changes the value every later reader sees.
     */
    public static int index1 = 0x4;

    /**
     * Same value as index1. Equal values are common across these fields and imply no link between
     * them, because a position means something only alongside the array its caller pairs it with.
     */
    public static int index2 = 0x4;

    /**
     * 0x21 is 33. From here the values form interleaved counting runs. index3, index6, index8,
     * index10 and index13 read 0x21 to 0x25, while index1, index4, index7, index9 and index11 read
     * 4 to 8. A position of 33 needs an array of 34 or more ids, such as styleable25 (40 ids), but
     * not styleable1, whose last position is 28.
     */
    public static int index3 = 0x21;

    public static int index4 = 0x5;

    public static int index5 = 0x5;

    public static int index6 = 0x22;

    public static int index7 = 0x6;

    public static int index8 = 0x23;

    public static int index9 = 0x7;

    public static int index10 = 0x24;

    public static int index11 = 0x8;

    /**
     * Zero selects the first id of any non-empty array. On styleable4, which is empty, even zero
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int index12 = 0x0;

    public static int index13 = 0x25;

    public static int index14 = 0x9;

    public static int index15 = 0x1;

    public static int index16 = 0x0;

    public static int index17 = 0x26;

    public static int index18 = 0x1;

    /**
     * 0x27 is 39, the last valid position of styleable25, which holds exactly 40 ids. Used with
     * any shorter array it throws ArrayIndexOutOfBoundsException.
     */
    public static int index19 = 0x27;

    public static int index20 = 0x0;

    public static int index21 = 0x2;

    public static int index22 = 0x28;

    public static int index23 = 0x3;

    public static int index24 = 0x29;

    public static int index25 = 0x0;

    public static int index26 = 0x0;

    public static int index27 = 0x4;

    public static int index28 = 0x2a;

    public static int index29 = 0x2;

    public static int index30 = 0x1;

    public static int index31 = 0x5;

    /**
     * The run that reached 0x2a (42) in index28 continues here at 0x2d (45). No field in the class
     * holds 43 or 44, so those positions of a long array have no named field.
     */
    public static int index32 = 0x2d;

    public static int index33 = 0x3;

    public static int index34 = 0x0;

    public static int index35 = 0x6;

    public static int index36 = 0x2e;

    public static int index37 = 0x4;

    public static int index38 = 0x1;

    public static int index39 = 0x0;

    public static int index40 = 0x7;

    public static int index41 = 0x2f;

    public static int index42 = 0x5;

    public static int index43 = 0x1;

    public static int index44 = 0x8;

    public static int index45 = 0x30;

    public static int index46 = 0x6;

    public static int index47 = 0x9;

    /**
     * 0x31 is 49, the largest position held by any field. Only styleable18 (125 ids) and
     * styleable81 (50 ids) are long enough for it, and in styleable81 it is the very last slot.
     */
    public static int index48 = 0x31;

    public static int index49 = 0x7;

    public static int index50 = 0x0;

    /**
     * index50, index51 and index56 all hold 0. Such repeats are expected, since each field is
     * meant for its own array, and changing one never affects the others.
     */
    public static int index51 = 0x0;

    public static int index52 = 0xa;

    public static int index53 = 0x8;

    public static int index54 = 0x1;

    public static int index55 = 0xc;

    public static int index56 = 0x0;

    public static int index57 = 0x9;

    public static int index58 = 0x0;

    public static int index59 = 0x2;

    public static int index60 = 0xe;

    public static int index61 = 0x1;

    public static int index62 = 0xa;

    public static int index63 = 0x1;

    public static int index64 = 0x2;

    public static int index65 = 0xb;

    public static int index66 = 0x0;

    public static int index67 = 0xc;

    public static int index68 = 0x1;

    public static int index69 = 0xd;

    public static int index70 = 0x2;

    public static int index71 = 0xe;

    public static int index72 = 0x0;

    public static int index73 = 0x3;

    public static int index74 = 0xf;

    public static int index75 = 0x1;

    public static int index76 = 0x4;

    public static int index77 = 0x10;

    /**
     * Another run resumes here. index142 (0xb), index146 (0xc), index150 (0xd), index153 (0xe) and
     * index158 (0xf) climb by one, then index163 jumps to 0x12 (18) and index167 reads 0x13.
     */
    public static int index78 = 0x2;

    public static int index79 = 0x5;

    public static int index80 = 0x11;

    public static int index81 = 0x6;

    public static int index82 = 0x12;

    public static int index83 = 0x7;

    public static int index84 = 0x13;

    public static int index85 = 0x8;

    public static int index86 = 0x14;

    public static int index87 = 0x0;

    public static int index88 = 0x9;

    public static int index89 = 0x15;

    public static int index90 = 0xa;

    public static int index91 = 0x16;

    public static int index92 = 0xb;

    public static int index93 = 0x17;

    public static int index94 = 0x0;

    public static int index95 = 0xc;

    public static int index96 = 0x18;

    public static int index97 = 0x1;

    public static int index98 = 0xd;

    public static int index99 = 0x19;

    public static int index100 = 0x0;

    public static int index101 = 0x2;

    public static int index102 = 0xe;

    public static int index103 = 0x1a;

    public static int index104 = 0x1;

    public static int index105 = 0x3;

    public static int index106 = 0xf;

    public static int index107 = 0x1b;

    public static int index108 = 0x2;

    public static int index109 = 0x4;

    public static int index110 = 0x10;

    public static int index111 = 0x1c;

    public static int index112 = 0x3;

    public static int index113 = 0x5;

    public static int index114 = 0x11;

    public static int index115 = 0x1d;

    public static int index116 = 0x4;

    public static int index117 = 0x6;

    public static int index118 = 0x12;

    public static int index119 = 0x1e;

    public static int index120 = 0x5;

    public static int index121 = 0x7;

    public static int index122 = 0x13;

    public static int index123 = 0x1f;

    public static int index124 = 0x6;

    public static int index125 = 0x8;

    public static int index126 = 0x14;

    public static int index127 = 0x20;

    public static int index128 = 0x7;

    public static int index129 = 0x9;

    public static int index130 = 0x15;

    public static int index131 = 0x21;

    public static int index132 = 0x8;

    public static int index133 = 0x16;

    public static int index134 = 0x22;

    public static int index135 = 0x9;

    public static int index136 = 0x17;

    public static int index137 = 0x23;

    public static int index138 = 0xa;

    /**
     * A new run starts at 0. index139, index143, index147, index151, index154 and index159 read 0,
     * 1, 2, 3, 4 and 5, each selecting the next id of whichever array they share.
     */
    public static int index139 = 0x0;

    public static int index140 = 0x18;

    public static int index141 = 0x25;

    public static int index142 = 0xb;

    public static int index143 = 0x1;

    public static int index144 = 0x19;

    public static int index145 = 0x26;

    public static int index146 = 0xc;

    public static int index147 = 0x2;

    public static int index148 = 0x1a;

    public static int index149 = 0x27;

    public static int index150 = 0xd;

    public static int index151 = 0x3;

    public static int index152 = 0x1b;

    public static int index153 = 0xe;

    public static int index154 = 0x4;

    public static int index155 = 0x1c;

    /**
     * Two more short runs climb in step from here. index156, index162, index166 and index170 read
     * 0, 1, 2, 3, and index157, index161, index165 and index169 read the same values.
     */
    public static int index156 = 0x0;

    public static int index157 = 0x0;

    public static int index158 = 0xf;

    public static int index159 = 0x5;

    public static int index160 = 0x1d;

    public static int index161 = 0x1;

    public static int index162 = 0x1;

    public static int index163 = 0x12;

    public static int index164 = 0x1e;

    public static int index165 = 0x2;

    public static int index166 = 0x2;

    public static int index167 = 0x13;

    public static int index168 = 0x1f;

    public static int index169 = 0x3;

    public static int index170 = 0x3;

    /**
     * 0x20 is 32 and needs an array of at least 33 ids. That rules out styleable1 (29 ids) but
     * allows styleable25 (40).
     */
    public static int index171 = 0x20;

    /**
     * Each array lists its ids in strictly ascending order. Position fields pick entries by
     * offset, so inserting or removing an id shifts every later entry and changes what any
     * position past that point selects. This array has 29 ids, at positions 0 to 28.
     */
    public static int[] styleable1 = { 2130903092, 2130903099, 2130903100, 2130903224, 2130903225, 2130903226,
            2130903227, 2130903228, 2130903229, 2130903255, 2130903264, 2130903265, 2130903284, 2130903343, 2130903349,
            2130903355, 2130903356, 2130903358, 2130903368, 2130903381, 2130903481, 2130903513, 2130903532, 2130903536,
            2130903537, 2130903602, 2130903605, 2130903677, 2130903687 };

    /**
     * A one-id array accepts only position 0. Any larger position used with it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] styleable2 = { 16842931 };

    public static int[] styleable3 = { 16843071 };

    /**
     * Length 0, so every position, 0 included, is out of range. Code may loop over it or read its
     * length, but cannot index it.
     */
    public static int[] styleable4 = {};

    /**
     * Its first two ids match styleable1 at positions 0 and 1, but position 2 already differs
     * (2130903192 here, 2130903100 there). Past that point a position is not interchangeable
     * between the two arrays.
     */
    public static int[] styleable5 = { 2130903092, 2130903099, 2130903192, 2130903343, 2130903605, 2130903687 };

    public static int[] styleable6 = { 2130903303, 2130903369 };

    public static int[] styleable7 = { 16842994, 2130903142, 2130903143, 2130903470, 2130903471, 2130903510, 2130903570,
            2130903572 };

    /**
     * Holds the same six ids in the same order as styleable74. Each initializer still builds its
     * own array object, so the two compare equal with Arrays.equals but not with ==, and writing
     * an element of one leaves the other unchanged.
     */
    public static int[] styleable8 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    public static int[] styleable9 = { 16842960, 16843161 };

    public static int[] styleable10 = { 16843161, 16843849, 16843850, 16843851 };

    public static int[] styleable11 = { 16842964, 16843919, 16844096, 2130903284, 2130903304, 2130903462, 2130903463,
            2130903596 };

    public static int[] styleable12 = { 2130903590, 2130903591, 2130903593, 2130903594 };

    public static int[] styleable13 = { 2130903460, 2130903461 };

    public static int[] styleable14 = { 16843033, 2130903582, 2130903675, 2130903676 };

    public static int[] styleable15 = { 16843074, 2130903672, 2130903673, 2130903674 };

    public static int[] styleable16 = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

    public static int[] styleable17 = { 16842804, 2130903087, 2130903088, 2130903089, 2130903090, 2130903091,
            2130903269, 2130903270, 2130903271, 2130903272, 2130903274, 2130903275, 2130903276, 2130903277, 2130903326,
            2130903329, 2130903337, 2130903399, 2130903464, 2130903637, 2130903664 };

    /**
     * The longest array, with 125 ids at positions 0 to 124. Its ids come in dense stretches, so
     * offsets inside a stretch can be counted. Position 2 holds 2130903040, and twelve steps later
     * position 14 holds 2130903052.
     */
    public static int[] styleable18 = { 16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044,
            2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054,
            2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063,
            2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903074, 2130903075,
            2130903076, 2130903077, 2130903078, 2130903086, 2130903120, 2130903135, 2130903136, 2130903137, 2130903138,
            2130903139, 2130903144, 2130903145, 2130903157, 2130903164, 2130903198, 2130903199, 2130903200, 2130903201,
            2130903202, 2130903203, 2130903204, 2130903211, 2130903212, 2130903218, 2130903236, 2130903261, 2130903262,
            2130903263, 2130903266, 2130903268, 2130903279, 2130903280, 2130903281, 2130903282, 2130903283, 2130903355,
            2130903367, 2130903466, 2130903467, 2130903468, 2130903469, 2130903472, 2130903473, 2130903474, 2130903475,
            2130903476, 2130903477, 2130903478, 2130903479, 2130903480, 2130903522, 2130903523, 2130903524, 2130903531,
            2130903533, 2130903540, 2130903542, 2130903543, 2130903544, 2130903557, 2130903558, 2130903559, 2130903560,
            2130903579, 2130903580, 2130903609, 2130903648, 2130903650, 2130903651, 2130903652, 2130903654, 2130903655,
            2130903656, 2130903657, 2130903660, 2130903661, 2130903689, 2130903690, 2130903691, 2130903692, 2130903700,
            2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710,
            2130903711 };

    public static int[] styleable19 = { 2130903093, 2130903103, 2130903105, 2130903505, 2130903515 };

    public static int[] styleable20 = { 2130903101, 2130903284, 2130903314, 2130903315, 2130903316, 2130903317,
            2130903318, 2130903350 };

    public static int[] styleable21 = { 2130903101, 2130903284, 2130903373, 2130903376, 2130903378, 2130903379,
            2130903382, 2130903394, 2130903395, 2130903396, 2130903398, 2130903508 };

    public static int[] styleable22 = { 16843840, 2130903101, 2130903111, 2130903112, 2130903113, 2130903114,
            2130903116, 2130903117, 2130903118, 2130903561, 2130903564 };

    public static int[] styleable23 = { 2130903079 };

    public static int[] styleable24 = { 16843071, 16843072, 2130903148, 2130903149, 2130903150, 2130903152, 2130903153,
            2130903154, 2130903230, 2130903231, 2130903232, 2130903233, 2130903234 };

    public static int[] styleable25 = { 16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903160,
            2130903161, 2130903163, 2130903165, 2130903166, 2130903167, 2130903169, 2130903170, 2130903171, 2130903172,
            2130903173, 2130903174, 2130903175, 2130903180, 2130903181, 2130903182, 2130903184, 2130903185, 2130903186,
            2130903187, 2130903188, 2130903189, 2130903190, 2130903191, 2130903296, 2130903348, 2130903359, 2130903363,
            2130903547, 2130903561, 2130903564, 2130903568, 2130903662, 2130903665 };

    public static int[] styleable26 = { 2130903159, 2130903176, 2130903177, 2130903178, 2130903573, 2130903574 };

    public static int[] styleable27 = { 2130903195, 2130903196, 2130903235, 2130903305, 2130903306, 2130903307,
            2130903308, 2130903309, 2130903310, 2130903311, 2130903552, 2130903554, 2130903597, 2130903677, 2130903678,
            2130903688 };

    public static int[] styleable28 = { 2130903405, 2130903406 };

    public static int[] styleable29 = { 16843173, 16843551, 2130903080 };

    public static int[] styleable30 = { 16843015, 2130903140, 2130903146, 2130903147 };

    public static int[] styleable31 = { 2130903397, 2130903595 };

    public static int[] styleable32 = { 16842931, 2130903402, 2130903403, 2130903404, 2130903448, 2130903457,
            2130903458 };

    public static int[] styleable33 = { 2130903084, 2130903085, 2130903106, 2130903197, 2130903273, 2130903340,
            2130903578, 2130903668 };

    public static int[] styleable34 = { 2130903284, 2130903312, 2130903348, 2130903568, 2130903571 };

    public static int[] styleable35 = { 2130903109, 2130903110 };

    public static int[] styleable36 = { 2130903101, 2130903102, 2130903119, 2130903284, 2130903296, 2130903319,
            2130903320, 2130903348, 2130903357, 2130903506, 2130903535, 2130903547, 2130903561, 2130903564, 2130903568,
            2130903698 };

    public static int[] styleable37 = { 2130903109 };

    public static int[] styleable38 = { 2130903390, 2130903465 };

    public static int[] styleable39 = { 2130903330, 2130903331, 2130903332, 2130903333, 2130903334, 2130903335 };

    public static int[] styleable40 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903328, 2130903336,
            2130903337, 2130903338, 2130903697 };

    public static int[] styleable41 = { 16843017, 16843264, 2130903339 };

    public static int[] styleable42 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051 };

    public static int[] styleable43 = { 16843173, 16844052 };

    public static int[] styleable44 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130903265, 2130903267,
            2130903507, 2130903567 };

    public static int[] styleable45 = { 16842931, 16842996, 16842997, 16843137 };

    public static int[] styleable46 = { 16843436, 16843437 };

    public static int[] styleable47 = { 2130903094, 2130903095, 2130903096, 2130903097 };

    public static int[] styleable48 = { 2130903483, 2130903484, 2130903485, 2130903486, 2130903487 };

    public static int[] styleable49 = { 16843191, 16843192, 16843193, 16843194, 16843237, 2130903101, 2130903102,
            2130903243, 2130903284, 2130903358, 2130903360, 2130903361, 2130903362, 2130903364, 2130903365, 2130903547,
            2130903561, 2130903564, 2130903598, 2130903599 };

    public static int[] styleable50 = { 2130903158, 2130903574 };

    public static int[] styleable51 = { 16843277, 2130903256, 2130903257, 2130903258, 2130903259, 2130903541, 2130903712,
            2130903713, 2130903714 };

    public static int[] styleable52 = { 16843191, 16843192, 16843193, 16843194, 2130903374, 2130903383, 2130903384,
            2130903391, 2130903392, 2130903396 };

    public static int[] styleable53 = { 16843237, 2130903151, 2130903160, 2130903162, 2130903547, 2130903561, 2130903564,
            2130903592, 2130903598, 2130903599 };

    public static int[] styleable54 = { 2130903146, 2130903699 };

    /**
     * Holds the same single id as styleable77, which is also the last id of styleable54. As three
     * separate objects, they can each be changed without affecting the others.
     */
    public static int[] styleable55 = { 2130903699 };

    public static int[] styleable56 = { 2130903561, 2130903564 };

    public static int[] styleable57 = { 16844159, 2130903464 };

    public static int[] styleable58 = { 16842804, 16844159, 2130903464 };

    public static int[] styleable59 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

    /**
     * 23 ids at positions 0 to 22. Its first thirteen ids are the lower-valued ones, and the rest
     * follow in ascending order, so an added id goes wherever its value sorts.
     */
    public static int[] styleable60 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903073, 2130903081,
            2130903223, 2130903364, 2130903365, 2130903516, 2130903566, 2130903693 };

    public static int[] styleable61 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130903534, 2130903600 };

    public static int[] styleable62 = { 16842964, 16842973, 16843039, 2130903284, 2130903342, 2130903373, 2130903375,
            2130903377, 2130903378, 2130903379, 2130903380, 2130903383, 2130903384, 2130903385, 2130903386, 2130903387,
            2130903388, 2130903389, 2130903393, 2130903396, 2130903508 };

    public static int[] styleable63 = { 16843126, 16843465, 2130903517 };

    public static int[] styleable64 = { 2130903589 };

    public static int[] styleable65 = { 2130903518, 2130903521 };

    public static int[] styleable66 = { 16842948, 16842987, 16842993, 2130903321, 2130903322, 2130903323, 2130903324,
            2130903325, 2130903401, 2130903546, 2130903577, 2130903583 };

    public static int[] styleable67 = { 2130903370 };

    public static int[] styleable68 = { 2130903115 };

    public static int[] styleable69 = { 16842970, 16843039, 16843296, 16843364, 2130903185, 2130903219, 2130903260,
            2130903341, 2130903366, 2130903400, 2130903538, 2130903539, 2130903555, 2130903556, 2130903601, 2130903606,
            2130903701 };

    public static int[] styleable70 = { 2130903238, 2130903239, 2130903240, 2130903241, 2130903242, 2130903244,
            2130903245, 2130903246, 2130903247, 2130903248 };

    public static int[] styleable71 = { 2130903575, 2130903576 };

    public static int[] styleable72 = { 16843039, 2130903072, 2130903082, 2130903098, 2130903284, 2130903503 };

    public static int[] styleable73 = { 16842930, 16843126, 16843131, 16843362, 2130903532 };

    public static int[] styleable74 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    public static int[] styleable75 = { 16843161 };

    public static int[] styleable76 = { 16843044, 16843045, 16843074, 2130903569, 2130903581, 2130903607, 2130903608,
            2130903610, 2130903669, 2130903670, 2130903671, 2130903694, 2130903695, 2130903696 };

    public static int[] styleable77 = { 2130903699 };

    public static int[] styleable78 = { 16842754, 16842994, 16843087 };

    public static int[] styleable79 = { 2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903616,
            2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625,
            2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903634, 2130903635,
            2130903636 };

    public static int[] styleable80 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130903329, 2130903337, 2130903637, 2130903664 };

    /**
     * 50 ids at positions 0 to 49. index48 (0x31) selects the last one, 2130903588, so adding an
     * id after it leaves that field still pointing at the same entry, while inserting one earlier
     * does not.
     */
    public static int[] styleable81 = { 16842906, 16843088, 2130903125, 2130903126, 2130903127, 2130903128, 2130903129,
            2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903249, 2130903250, 2130903251, 2130903252,
            2130903253, 2130903254, 2130903288, 2130903289, 2130903290, 2130903291, 2130903292, 2130903293, 2130903297,
            2130903298, 2130903299, 2130903300, 2130903301, 2130903302, 2130903344, 2130903345, 2130903346, 2130903347,
            2130903351, 2130903352, 2130903353, 2130903354, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529,
            2130903561, 2130903564, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588 };

    public static int[] styleable82 = { 16842804, 2130903294, 2130903295 };

    /**
     * 30 ids. It contains the run 2130903224 to 2130903229 at positions 5 to 10, while styleable1
     * has the same run at positions 3 to 8. A position is therefore valid only for the one array
     * it was made for.
     */
    public static int[] styleable83 = { 16842927, 16843072, 2130903141, 2130903193, 2130903194, 2130903224, 2130903225,
            2130903226, 2130903227, 2130903228, 2130903229, 2130903481, 2130903482, 2130903504, 2130903508, 2130903511,
            2130903512, 2130903532, 2130903602, 2130903603, 2130903604, 2130903677, 2130903679, 2130903680, 2130903681,
            2130903682, 2130903683, 2130903684, 2130903685, 2130903686 };

    public static int[] styleable84 = { 16842752, 16842970, 2130903519, 2130903520, 2130903666 };

    public static int[] styleable85 = { 16842964, 2130903101, 2130903102 };

    public static int[] styleable86 = { 16842948 };

    /**
     * Three ids, the last array declared. Like every array here it is a public, non-final field
     * holding a mutable array, so any caller that writes an element or reassigns the field changes
     * what all other readers see.
     */
    public static int[] styleable87 = { 16842960, 16842994, 16842995 };

}
