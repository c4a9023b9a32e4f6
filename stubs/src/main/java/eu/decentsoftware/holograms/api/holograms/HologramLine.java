// Stand-in for DecentHolograms' HologramLine: one line of plain text.
package eu.decentsoftware.holograms.api.holograms;

public class HologramLine {
    private final String text;

    public HologramLine(String text) { this.text = text; }

    public String getText() { return text; }
}
