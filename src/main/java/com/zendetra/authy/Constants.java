/*
 * Holds the build flavor and a country-to-calling-code table. The table is written as one packed
 * string. The static initializer parses it once into an ordered, read-only map, so a malformed
 * entry makes class loading fail rather than being skipped. isAuthyFlavor compares the flavor
 * constant with "authy".
 */
package com.zendetra.authy;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App-wide constants: the build flavor and the countries offered with their calling codes.
 */
public class Constants {

    /**
     * Compile-time constant; with this value isAuthyFlavor returns true.
     */
    public static final String FLAVOR = "authy";

    /** Country name to international calling code, in alphabetical order. */
    public static final Map<String, Integer> COUNTRIES;

    /**
     * Entries are separated by '|' and each reads "name:code". Names may contain commas and
     * spaces. Many countries share code 1, so only the names have to be unique.
     */
    private static final String COUNTRY_CODES =
            "Afghanistan:93|Albania:355|Algeria:213|American Samoa:1|Andorra:376|Angola:244|Anguilla:1|" +
            "Antigua and Barbuda:1|Argentina:54|Armenia:374|Aruba:297|Australia:61|Austria:43|Azerbaijan:994|" +
            "Bahamas:1|Bahrain:973|Bangladesh:880|Barbados:1|Belarus:375|Belgium:32|Belize:501|Benin:229|" +
            "Bermuda:1|Bhutan:975|Bolivia:591|Bosnia and Herzegovina:387|Botswana:267|Brazil:55|Brunei:673|" +
            "Bulgaria:359|Burkina Faso:226|Burundi:257|Cambodia:855|Cameroon:237|Canada:1|Cape Verde:238|" +
            "Cayman Islands:1|Central African Republic:236|Chad:235|Chile:56|China:86|Colombia:57|Comoros:269|" +
            "Congo:242|Congo, Democratic Republic:243|Cook Islands:682|Costa Rica:506|Croatia:385|Cuba:53|" +
            "Cyprus:357|Czech Republic:420|Denmark:45|Djibouti:253|Dominica:1|Dominican Republic:1|" +
            "Ecuador:593|Egypt:20|El Salvador:503|Equatorial Guinea:240|Eritrea:291|Estonia:372|Ethiopia:251|" +
            "Faroe Islands:298|Fiji:679|Finland:358|France:33|French Guiana:594|French Polynesia:689|" +
            "Gabon:241|Gambia:220|Georgia:995|Germany:49|Ghana:233|Gibraltar:350|Greece:30|Greenland:299|" +
            "Grenada:1|Guadeloupe:590|Guam:1|Guatemala:502|Guinea:224|Guinea-Bissau:245|Guyana:592|Haiti:509|" +
            "Honduras:504|Hong Kong:852|Hungary:36|Iceland:354|India:91|Indonesia:62|Iran:98|Iraq:964|" +
            "Ireland:353|Israel:972|Italy:39|Ivory Coast:225|Jamaica:1|Japan:81|Jordan:962|Kazakhstan:7|" +
            "Kenya:254|Kiribati:686|Kosovo:383|Kuwait:965|Kyrgyzstan:996|Laos:856|Latvia:371|Lebanon:961|" +
            "Lesotho:266|Liberia:231|Libya:218|Liechtenstein:423|Lithuania:370|Luxembourg:352|Macau:853|" +
            "Macedonia:389|Madagascar:261|Malawi:265|Malaysia:60|Maldives:960|Mali:223|Malta:356|" +
            "Marshall Islands:692|Martinique:596|Mauritania:222|Mauritius:230|Mexico:52|Micronesia:691|" +
            "Moldova:373|Monaco:377|Mongolia:976|Montenegro:382|Montserrat:1|Morocco:212|Mozambique:258|" +
            "Myanmar:95|Namibia:264|Nauru:674|Nepal:977|Netherlands:31|New Caledonia:687|New Zealand:64|" +
            "Nicaragua:505|Niger:227|Nigeria:234|North Korea:850|Norway:47|Oman:968|Pakistan:92|Palau:680|" +
            "Palestine:970|Panama:507|Papua New Guinea:675|Paraguay:595|Peru:51|Philippines:63|Poland:48|" +
            "Portugal:351|Puerto Rico:1|Qatar:974|Reunion:262|Romania:40|Russia:7|Rwanda:250|" +
            "Saint Kitts and Nevis:1|Saint Lucia:1|Saint Vincent and the Grenadines:1|Samoa:685|" +
            "San Marino:378|Sao Tome and Principe:239|Saudi Arabia:966|Senegal:221|Serbia:381|Seychelles:248|" +
            "Sierra Leone:232|Singapore:65|Slovakia:421|Slovenia:386|Solomon Islands:677|Somalia:252|" +
            "South Africa:27|South Korea:82|South Sudan:211|Spain:34|Sri Lanka:94|Sudan:249|Suriname:597|" +
            "Swaziland:268|Sweden:46|Switzerland:41|Syria:963|Taiwan:886|Tajikistan:992|Tanzania:255|" +
            "Thailand:66|Timor-Leste:670|Togo:228|Tonga:676|Trinidad and Tobago:1|Tunisia:216|Turkey:90|" +
            "Turkmenistan:993|Turks and Caicos Islands:1|Tuvalu:688|Uganda:256|Ukraine:380|" +
            "United Arab Emirates:971|United Kingdom:44|United States:1|Uruguay:598|Uzbekistan:998|" +
            "Vanuatu:678|Venezuela:58|Vietnam:84|Virgin Islands, British:1|Virgin Islands, U.S.:1|Yemen:967|" +
            "Zambia:260|Zimbabwe:263";

    static {
        // LinkedHashMap keeps insertion order, which is how COUNTRIES keeps the string's
        // alphabetical order when iterated.
        Map<String, Integer> countries = new LinkedHashMap<>();
        // The bar is escaped because String.split takes a regular expression. There a bare '|' is
        // an empty alternation that would split between every character.
        for (String entry : COUNTRY_CODES.split("\\|")) {
            // Splitting at the last colon keeps everything before it as the name: "Congo,
            // Democratic Republic:243" gives that key and the value 243. An entry with no colon
            // yields -1 and substring throws; a non-numeric code makes parseInt throw. Either way
            // class initialization fails.
            int separator = entry.lastIndexOf(':');
            // A repeated name would replace the earlier code but keep the earlier position.
            countries.put(entry.substring(0, separator), Integer.parseInt(entry.substring(separator + 1)));
        }
        // Callers get a read-only view; put or remove on COUNTRIES throws
        // UnsupportedOperationException.
        COUNTRIES = Collections.unmodifiableMap(countries);
    }

    public static boolean isAuthyFlavor() {
        return "authy".equals(FLAVOR);
    }
}
