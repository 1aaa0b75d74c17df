/*
 * Shared table of named page sizes, each a SimplePageSize built from two dimensions and, for the
 * rotated entries, a rotation. The figures are in points, 72 per inch, as the poster entries show:
 * POSTER_36_BY_48 is 2592/72 = 36 by 3456/72 = 48. The portrait entries give the shorter side
 * first. Landscape is expressed in two ways: the _LANDSCAPE entries swap the two numbers, while
 * the _ROTATED entries keep the portrait numbers and add 90.
 */
package unnamed;

public class PageSizes {

    /**
     * LETTER is 612/72 = 8.5 by 792/72 = 11 inches, and HALF_LETTER below uses 612 as its longer
     * side.
     */
    public static final PageSize LETTER                 = new SimplePageSize( 612F,  792F);
    public static final PageSize MONARCH                = new SimplePageSize( 540F,  720F);
    public static final PageSize LEGAL_PLUS             = new SimplePageSize( 612F, 1008F);
    public static final PageSize LEDGER                 = new SimplePageSize( 792F, 1224F);
    public static final PageSize EXECUTIVE              = new SimplePageSize( 522F,  756F);  
    public static final PageSize POSTCARD_DOUBLE        = new SimplePageSize( 283F,  416F);
	/**
	 * Within the A series each size's longer side equals the previous size's shorter side, e.g. A0
	 * is 2384 by 3370, A1 is 1684 by 2384 and A2 is 1191 by 1684; the chain holds from A0 through
	 * A10.
	 */
	public static final PageSize ISO_A0                 = new SimplePageSize(2384F, 3370F);
    public static final PageSize ISO_A1                 = new SimplePageSize(1684F, 2384F);
    public static final PageSize ISO_A2                 = new SimplePageSize(1191F, 1684F);
    public static final PageSize ISO_A3                 = new SimplePageSize( 842F, 1191F);    
    public static final PageSize ISO_A4                 = new SimplePageSize( 595F,  842F);
    public static final PageSize ISO_A5                 = new SimplePageSize( 420F,  595F);
    public static final PageSize ISO_A6                 = new SimplePageSize( 297F,  420F);
    public static final PageSize ISO_A7                 = new SimplePageSize( 210F,  297F);    
    public static final PageSize ISO_A8                 = new SimplePageSize( 148F,  210F);
    public static final PageSize ISO_A9                 = new SimplePageSize( 105F,  148F);
    public static final PageSize ISO_A10                = new SimplePageSize(  73F,  105F); 
    /**
     * The B series follows the same chain: B0's shorter side 2834 is B1's longer side, down to
     * B9's 124, which is B10's longer side.
     */
    public static final PageSize ISO_B0                 = new SimplePageSize(2834F, 4008F);
    public static final PageSize ISO_B1                 = new SimplePageSize(2004F, 2834F);
    public static final PageSize ISO_B2                 = new SimplePageSize(1417F, 2004F);
    public static final PageSize ISO_B3                 = new SimplePageSize(1000F, 1417F);    
    public static final PageSize ISO_B4                 = new SimplePageSize( 708F, 1000F);
    public static final PageSize ISO_B5                 = new SimplePageSize( 498F,  708F);
    public static final PageSize ISO_B6                 = new SimplePageSize( 354F,  498F);
    public static final PageSize ISO_B7                 = new SimplePageSize( 249F,  354F);    
    public static final PageSize ISO_B8                 = new SimplePageSize( 175F,  249F);
    public static final PageSize ISO_B9                 = new SimplePageSize( 124F,  175F);
    public static final PageSize ISO_B10                = new SimplePageSize(  87F,  124F);    
    /**
     * Each poster name is width by height in inches; e.g. 24 by 36 gives 1728 by 2592.
     */
    public static final PageSize POSTER_36_BY_48        = new SimplePageSize(2592F, 3456F);
    public static final PageSize POSTER_24_BY_36        = new SimplePageSize(1728F, 2592F);
    public static final PageSize POSTER_18_BY_24        = new SimplePageSize(1296F, 1728F);
    public static final PageSize POSTER_12_BY_18        = new SimplePageSize( 864F, 1296F);    
    public static final PageSize POSTER_9_BY_12         = new SimplePageSize( 648F,  864F);    
    public static final PageSize FOLIO                  = new SimplePageSize( 612F,  936F);
    public static final PageSize FOLIO_WIDE             = new SimplePageSize( 648F,  936F);			
    public static final PageSize HALF_LETTER            = new SimplePageSize( 396F,  612F);
    /**
     * TABLOID holds the same numbers as LEDGER, 792 by 1224, but is a separate instance.
     */
    public static final PageSize TABLOID                = new SimplePageSize( 792F, 1224F);
    /**
     * The only entry with a fractional value, and its larger value comes first even though the
     * name has no landscape or rotation suffix.
     */
    public static final PageSize CARD_OVERSIZE          = new SimplePageSize(242.65F, 153F);
    /**
     * These three landscape entries are the portrait figures with the two numbers swapped, e.g.
     * ISO_A7 is 210 by 297 and A7_LANDSCAPE is 297 by 210.
     */
    public static final PageSize A7_LANDSCAPE           = new SimplePageSize( 297F,  210F);
    public static final PageSize B7_LANDSCAPE           = new SimplePageSize( 354F,  249F);
    public static final PageSize LEDGER_LANDSCAPE       = new SimplePageSize(1224F,  792F);
    /**
     * Envelope sizes are listed by ordinal name, and their dimensions do not grow in step with the
     * ordinal: ENVELOPE_FIVE is smaller than ENVELOPE_FOUR.
     */
    public static final PageSize ENVELOPE_ONE 			= new SimplePageSize ( 535F, 697F);
    public static final PageSize ENVELOPE_TWO 			= new SimplePageSize ( 569F, 731F);
    public static final PageSize ENVELOPE_THREE 		= new SimplePageSize ( 620F, 782F);
    public static final PageSize ENVELOPE_FOUR 			= new SimplePageSize ( 671F, 884F);
    public static final PageSize ENVELOPE_FIVE 			= new SimplePageSize ( 348F, 527F);
    public static final PageSize ENVELOPE_SIX 			= new SimplePageSize ( 365F, 561F);
    public static final PageSize ENVELOPE_SEVEN 		= new SimplePageSize ( 391F, 612F);
    public static final PageSize ENVELOPE_EIGHT 		= new SimplePageSize ( 442F, 663F);
    public static final PageSize ENVELOPE_NINE 			= new SimplePageSize ( 314F, 504F);
    public static final PageSize ENVELOPE_TEN 			= new SimplePageSize ( 314F, 513F);
    /**
     * Same dimensions as ENVELOPE_SIX, 365 by 561.
     */
    public static final PageSize ENVELOPE_ELEVEN 		= new SimplePageSize ( 365F, 561F);
    
    /**
     * These rotated entries reuse the portrait numbers of LETTER, LEGAL_PLUS and ISO_A4 and pass
     * the rotation, 90, as a third argument.
     */
    public static final PageSize LETTER_ROTATED         = new SimplePageSize( 612F,  792F, 90);
    public static final PageSize LEGAL_PLUS_ROTATED     = new SimplePageSize( 612F, 1008F, 90);  
    public static final PageSize A4_ROTATED             = new SimplePageSize( 595F,  842F, 90);    
}
