// Stand-in for Forge.
package net.minecraftforge.fml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/** The mod being loaded: its id, its event bus and the configs it registered. */
public final class ModLoadingContext {

    private static ModLoadingContext current;

    private final String modId;
    private final Path configDir;
    private final IEventBus modEventBus = new IEventBus();
    private final List<ModConfig> configs = new ArrayList<>();

    private ModLoadingContext(String modId, Path configDir) {
        this.modId = modId;
        this.configDir = configDir;
    }

    public static ModLoadingContext get() {
        return current;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        this.configs.add(new ModConfig(spec, this.modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }

    /** Host side: constructs the @Mod class, then loads the configs it registered from the folder. */
    public static ModLoadingContext loadMod(Class<?> modClass, Path configDir) throws ReflectiveOperationException {
        current = new ModLoadingContext(modClass.getAnnotation(Mod.class).value(), configDir);
        modClass.getConstructor().newInstance();
        current.loadConfigs(ModConfigEvent.Loading::new);
        return current;
    }

    /** Host side: reads the config files again. */
    public void reloadConfigs() {
        this.loadConfigs(ModConfigEvent.Reloading::new);
    }

    /** Host side: the mod's own bus. */
    public IEventBus getModEventBus() {
        return this.modEventBus;
    }

    /** A missing file gives an empty config, so every value takes its default. */
    private void loadConfigs(Function<ModConfig, ModConfigEvent> event) {
        for (ModConfig config : this.configs) {
            Path file = this.configDir.resolve(config.getFileName());
            // A missing file is not created here, while Forge writes one filled with defaults.
            config.getSpec().acceptConfig(Files.exists(file)
                    ? new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR)
                    : TomlFormat.newConfig());
            this.modEventBus.post(event.apply(config));
        }
    }
}
