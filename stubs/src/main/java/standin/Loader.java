// Stands in for Fabric Loader: reads each fabric.mod.json, starts Mixin, then starts the client
// through a class loader that runs every game and mod class through Mixin.
package standin;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.net.*;
import java.util.*;
import org.json.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;

public class Loader extends URLClassLoader {
    private static final String PARENT_ONLY = "(org\\.spongepowered|org\\.objectweb\\.asm)\\..*|standin\\.(Loader|MixinService)(\\$.*)?";

    Loader(URL[] urls) { super(urls, ClassLoader.getPlatformClassLoader()); }

    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c != null) return c;
            URL url = findResource(name.replace('.', '/') + ".class"); // null for the JDK's classes
            if (url == null || name.matches(PARENT_ONLY)) return Loader.class.getClassLoader().loadClass(name);
            try (InputStream in = url.openStream()) {
                byte[] bytes = MixinService.transform(name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) { throw new ClassNotFoundException(name, e); }
        }
    }

    public static void main(String[] args) throws Throwable {
        List<String> configs = new ArrayList<>(), clientEntrypoints = new ArrayList<>();
        for (URL modJson : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (InputStream in = modJson.openStream()) {
                JSONObject mod = new JSONObject(new JSONTokener(in));
                // Fabric Loader also accepts objects with config and environment keys here, but
                // each entry is used as its toString.
                for (Object config : mod.optJSONArray("mixins", new JSONArray())) configs.add(config.toString());
                // Only client entrypoints are gathered, while Fabric Loader also runs each mod's
                // main entrypoints before the client ones.
                if (mod.optQuery("/entrypoints/client") instanceof JSONArray client) for (Object e : client) clientEntrypoints.add(e.toString());
            }
        }
        List<URL> urls = new ArrayList<>();
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(new File(path).toURI().toURL());
        Loader loader = new Loader(urls.toArray(new URL[0]));
        MixinService.loader = loader;
        Thread.currentThread().setContextClassLoader(loader);
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT); // else "client" lists are skipped
        for (String config : configs) Mixins.addConfiguration(config);
        MixinService.phase.accept(MixinEnvironment.Phase.DEFAULT); // left in PREINIT, no mixin applies
        try {
            Class.forName("standin.Client", true, loader).getMethod("main", String[].class, List.class).invoke(null, args, clientEntrypoints);
        } catch (InvocationTargetException e) { throw e.getCause(); }
    }
}
