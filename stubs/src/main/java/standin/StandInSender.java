// Stand-in for the Paper server: the console, which has every permission; players build on it.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.command.CommandSender;

/** Keeps what it was sent as plain text, and prints each line as it arrives. */
public class StandInSender implements CommandSender {
    private final String name;
    public final List<String> messages = new ArrayList<>();

    public StandInSender(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(received("message", message));
    }

    /** Prints "[name] kind: text" and returns the text. */
    String received(String kind, Component component) {
        String text = PlainTextComponentSerializer.plainText().serialize(component);
        System.out.println("[" + name + "] " + kind + ": " + text);
        return text;
    }
}
