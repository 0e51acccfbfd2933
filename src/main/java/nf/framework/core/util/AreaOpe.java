/*
 * Resolves area names from a code table that is loaded once from a class-path resource into a
 * shared code-to-name map. It also lists provinces, cities and towns by numeric ranges of their
 * codes. Codes that are multiples of 500 are provinces, other undotted codes are cities under the
 * nearest lower multiple of 500, and dotted codes are towns under their integer part. Full names
 * are built by joining the province, city and town names looked up in that map, and each listing
 * scans the whole map, filters by range, then sorts numerically.
 */
package nf.framework.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AreaOpe {

    /**
     * Plain code and name pair returned by the listing methods; toString prints both, separated by
     * a space.
     */
    public static class AreaBean {
        String code;
        String name;

        public AreaBean() {

        }


        public AreaBean(String code, String name) {
            this.code = code;
            this.name = name;
        }


        public String getCode() {
            return code;
        }


        public String getName() {
            return name;
        }


        public void setCode(String code) {
            this.code = code;
        }


        public void setName(String name) {
            this.name = name;
        }


        @Override
        public String toString() {
            return code + " " + name;
        }


    }

    public static class ComparatorByCode implements Comparator<AreaBean> {
        @Override
        public int compare(AreaBean o1, AreaBean o2) {
            String code1 = o1.getCode();
            String code2 = o2.getCode();

            // Compares codes as numbers, not as strings, so "999" sorts before "1000".
            return Double.parseDouble(code1) > Double.parseDouble(code2) ? 1 : -1;
        }
    }

    /**
     * Filled once when the class loads, and every lookup and listing reads this same map, so a
     * missing resource leaves all of them empty.
     */
    public static final HashMap<String, String> ALL_AREAS = queryArea();

    /** The area table on the class path: one "code<TAB>name" a line, UTF-8; "#" starts a comment. */
    private static final String AREA_FILE = "areas.txt";

    /**
     * Reads the area table into code -> name; a missing or unreadable table gives an empty map.
     */
    public static HashMap<String, String> queryArea() {
        HashMap<String, String> areas = new HashMap<String, String>();
        InputStream in = AreaOpe.class.getResourceAsStream(AREA_FILE);
        if (in == null) {
            return areas;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                // The limit of 2 keeps any further tabs inside the name, and a line without a tab
                // is dropped.
                String[] codeAndName = line.split("\t", 2);
                if (codeAndName.length == 2) {
                    areas.put(codeAndName[0].trim(), codeAndName[1].trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the stream also ends the reader that wraps it.
                in.close();
            } catch (IOException e) {
            }
        }
        return areas;
    }

    public static String GetArea(String areaCode) {
        // 111.111
        // 111.000
        // 110.111
        String[] citAndTow = areaCode.split("\\.");

        // Parsed only to test divisibility by 500; a non-numeric code throws NumberFormatException
        // here.
        Double intCode = Double.valueOf(areaCode);

        if (citAndTow.length == 1) {
            // province codes are multiples of 500
            if (intCode % 500 == 0) {
                return ALL_AREAS.get(areaCode);
            } else {
                // For "1003", 1003 % 500 is 3, so this is a city and the result is the name of
                // "1000" followed by the name of "1003".
                return GetAreaByShi(areaCode);
            }
        } else if (citAndTow.length == 2) {
            String cit = citAndTow[0];
            // For "7003.5" this gives the province and city names for "7003", then the town name
            // stored under "7003.5".
            return GetAreaByShi(cit) + ALL_AREAS.get(areaCode);
        }

        // Reached only for codes with more than one dot.
        return "";
    }

    public static String GetAreaByShi(String cit) {

        // Needs an integer string; a dotted code throws NumberFormatException here.
        Integer intCit = Integer.valueOf(cit);
        // Subtracting the remainder rounds down to the province code, so 7003 - 3 gives 7000.
        int headOfArea = intCit % 500;

        return ALL_AREAS.get(String.valueOf(intCit - headOfArea)) + ALL_AREAS.get(String.valueOf(intCit));
    }

    public static ArrayList<AreaBean> getProvinces() {
        ArrayList<AreaBean> provines = new ArrayList<AreaBean>();
        Iterator<Map.Entry<String, String>> it = ALL_AREAS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> en = it.next();
            String code = en.getKey();
            String proviName = en.getValue();
            if (Double.valueOf(code) % 500 == 0) {
                provines.add(new AreaBean(code, proviName));
            }
        }
        // 排序
        Collections.sort(provines, new ComparatorByCode());
        return provines;
    }

    public static ArrayList<AreaBean> getCits(String provineCode) {
        ArrayList<AreaBean> cits = new ArrayList<AreaBean>();
        Iterator<Map.Entry<String, String>> it = ALL_AREAS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> en = it.next();
            String code = en.getKey();
            String citName = en.getValue();
            if (code.split("\\.").length == 1) {
                double iCode = Double.valueOf(code);
                double iProvineCode = Double.valueOf(provineCode);
                // Strict bounds exclude the province itself and the next province, so for "1000"
                // this keeps 1001 to 1499.
                if ((iCode > iProvineCode) && (iCode < (iProvineCode + 500))) {
                    cits.add(new AreaBean(code, citName));
                }
            }
        }
        // 排序
        Collections.sort(cits, new ComparatorByCode());
        return cits;
    }

    public static ArrayList<AreaBean> getTowns(String citCode) {
        ArrayList<AreaBean> towns = new ArrayList<AreaBean>();
        Iterator<Map.Entry<String, String>> it = ALL_AREAS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> en = it.next();
            String code = en.getKey();
            String citName = en.getValue();
            if (code.split("\\.").length != 1) {
                Double iCode = Double.valueOf(code);
                double iProvineCode = Double.valueOf(citCode);
                // Keeps dotted codes strictly between the city code and the next integer, such as
                // 7003.1 for "7003".
                if ((iCode > iProvineCode) && (iCode < (iProvineCode + 1))) {
                    towns.add(new AreaBean(code, citName));
                }
            }
        }

        Collections.sort(towns, new ComparatorByCode());

        return towns;
    }

    /**
     * Prints sample listings for a manual check against the loaded table.
     */
    public static void main(String[] args) {
        new AreaOpe();
        System.out.println(getProvinces());
        System.out.println(getCits("1000"));
        System.out.println(getTowns("7003"));
    }

}
