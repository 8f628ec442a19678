/*
 * Runs one flag lookup from the command line. It initializes Flagger with the flags file from the
 * first argument and a new temporary file as the ingestion target, then sets a default entity. It
 * prints the four flag answers for the codename in the second argument, tracks an event, publishes
 * the entity and shuts down. Last it prints the ingestion path so the file can be inspected.
 */
import io.lanvera.flagger_android.Event;
import io.lanvera.flagger_android.Flagger;
import io.lanvera.flagger_android.FlaggerInitConfig;
import io.lanvera.flagger_android.entity.Entity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * the README's example: evaluates one flag of a flags file for an entity, through the stand-in
 * engine in stubs/. Arguments: the flags file, the codename.
 */
public class Example {

    public static void main(final String[] args) throws Exception {
        final String codename = args[1];
        // The file is created empty before init, so after the run it holds only what this run
        // appended.
        final Path ingestion = Files.createTempFile("flagger-ingestion", ".jsonl");
        Flagger.init(FlaggerInitConfig.builder()
                .apiKey("example-key")
                .sourceURL(Paths.get(args[0]).toAbsolutePath().toUri().toString())
                .ingestionURL(ingestion.toUri().toString())
                .build());
        final Entity entity = Entity.builder().id("42").type("User").name("Ada").build();
        Flagger.setEntity(entity);
        // Each flag call passes a null entity, so these answers rest on the entity set just above.
        System.out.println("isEnabled:    " + Flagger.isEnabled(codename, null));
        System.out.println("isSampled:    " + Flagger.isSampled(codename, null));
        System.out.println("getVariation: " + Flagger.getVariation(codename, null));
        System.out.println("getPayload:   " + Flagger.getPayload(codename, null));
        Flagger.track(Event.builder().name("example-run").entity(entity).build());
        Flagger.publish(entity);
        System.out.println("shutdown:     " + Flagger.shutdown(1000));
        System.out.println("ingestion:    " + ingestion);
    }
}
