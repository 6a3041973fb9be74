// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: the tune reader.
package c.a.a.c;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import c.a.a.a.a_2;
import c.a.a.a.c_2;

public class f {
    // Reads a tune, one step a line: "<WHITE|BLACK> <group> <position in the group> <milliseconds to the next step>"
    public static ArrayList<a_2> a(InputStream input) throws IOException {
        ArrayList<a_2> steps = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 4) {
                steps.add(new a_2(c_2.b_2.valueOf(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3])));
            }
        }
        reader.close();
        return steps;
    }
}
