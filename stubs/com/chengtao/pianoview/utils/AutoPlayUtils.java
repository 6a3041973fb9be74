// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: the tune reader.
package com.chengtao.pianoview.utils;

import com.chengtao.pianoview.entity.AutoPlayEntity;
import com.chengtao.pianoview.entity.Piano;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class AutoPlayUtils {
    // Reads a tune, one step a line: "<WHITE|BLACK> <group> <position in the group> <milliseconds to the next step>"
    public static ArrayList<AutoPlayEntity> getAutoPlayEntityListByCustomConfigInputStream(InputStream input) throws IOException {
        ArrayList<AutoPlayEntity> steps = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 4) {
                steps.add(new AutoPlayEntity(Piano.PianoKeyType.valueOf(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3])));
            }
        }
        reader.close();
        return steps;
    }
}
