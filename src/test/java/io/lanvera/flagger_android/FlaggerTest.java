/*
 * Exercises Flagger against a flags file written into a JUnit temp directory before each test,
 * with ingestion going to a JSON-lines file in the same directory. Each test starts from an
 * initialized instance and ends with shutdown, so a test may re-init or shut down on its own
 * without leaking state into the next one. The flags make "ui" enabled with variation "blue" and
 * payload {size: 3}, and make "beta" only sampled. The assertions check the flag answers, the
 * default-entity fallback, init errors and the exact lines appended by publish and track.
 */
package io.lanvera.flagger_android;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.lanvera.flagger_android.entity.Entity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlaggerTest {

    /**
     * Only id and type are set, so this entity serializes as {"id":"1","type":"User"}, the form
     * the ingestion assertions compare against.
     */
    private static final Entity USER = Entity.builder().id("1").type("User").build();

    @TempDir
    Path dir;
    private String flagsURL;
    private Path ingestion;

    @BeforeEach
    void init() throws Exception {
        flagsURL = Files.writeString(dir.resolve("flags.json"),
                "{\"ui\": {\"enabled\": true, \"variation\": \"blue\", \"payload\": {\"size\": 3}}, \"beta\": {\"sampled\": true}}")
                .toUri().toString();
        ingestion = dir.resolve("ingestion.jsonl");
        Flagger.init(config().sourceURL(flagsURL).ingestionURL(ingestion.toUri().toString()).build());
    }

    @AfterEach
    void shutdown() {
        Flagger.shutdown(100);
    }

    private static FlaggerInitConfig.FlaggerInitConfigBuilder config() {
        return FlaggerInitConfig.builder().apiKey("key");
    }

    @Test
    void initFallsBackToBackupSource() {
        // Re-init replaces the instance from @BeforeEach; the primary URL names a file that does
        // not exist, so the flags can only come from the backup URL.
        Flagger.init(config().sourceURL(dir.resolve("missing.json").toUri().toString()).backupSourceURL(flagsURL).build());
        assertTrue(Flagger.isEnabled("ui", USER));
    }

    @Test
    void initConfigFromSettersKeepsTheSdkDefaults() {
        final FlaggerInitConfig config = new FlaggerInitConfig();
        config.setApiKey("key");
        assertEquals("{\"apiKey\":\"key\",\"sdkName\":\"android\",\"sdkVersion\":\"3.0.0\"}", config.toString());
    }

    @Test
    void shutdownStopsTheRunningInstanceOnce() {
        assertTrue(Flagger.shutdown(100));
        assertFalse(Flagger.shutdown(100));
        // After shutdown a flag call fails with this message instead of returning an off value.
        assertEquals("not initialized", assertThrows(RuntimeException.class, () -> Flagger.isEnabled("ui", USER)).getMessage());
    }

    @Test
    void publishSendsTheEntity() throws Exception {
        Flagger.publish(USER);
        assertEquals(List.of("{\"entity\":{\"id\":\"1\",\"type\":\"User\"}}"), Files.readAllLines(ingestion));
    }

    @Test
    void trackSendsTheEvent() throws Exception {
        Flagger.track(Event.builder().name("click").entity(USER).build());
        assertEquals(List.of("{\"event\":{\"name\":\"click\",\"entity\":{\"id\":\"1\",\"type\":\"User\"}}}"),
                Files.readAllLines(ingestion));
    }

    @Test
    void setEntityIsTheDefaultUntilCleared() {
        Flagger.setEntity(USER);
        assertTrue(Flagger.isEnabled("ui", null));
        Flagger.setEntity(null);
        // With the default cleared and no entity passed, the call falls back to off even though ui
        // is enabled in the file.
        assertFalse(Flagger.isEnabled("ui", null));
    }

    @Test
    void isEnabledReadsTheFlag() {
        assertTrue(Flagger.isEnabled("ui", USER));
    }

    @Test
    void isSampledReadsTheFlag() {
        assertTrue(Flagger.isSampled("beta", USER));
    }

    @Test
    void getVariationReadsTheFlag() {
        assertEquals("blue", Flagger.getVariation("ui", USER));
    }

    @Test
    void getPayloadReadsTheFlag() {
        assertEquals(Map.of("size", 3), Flagger.getPayload("ui", USER));
    }

    @Test
    void flagCallsWithoutAnyEntityAreOff() {
        // No default entity has been set since init, so each call returns its off value: false,
        // "off" or an empty map.
        assertFalse(Flagger.isEnabled("ui", null));
        assertFalse(Flagger.isSampled("beta", null));
        assertEquals("off", Flagger.getVariation("ui", null));
        assertEquals(Map.of(), Flagger.getPayload("ui", null));
    }

    @Test
    void initErrorsThrowTheEngineMessage() {
        assertEquals("apiKey is required", assertThrows(RuntimeException.class,
                () -> Flagger.init(FlaggerInitConfig.builder().sourceURL(flagsURL).build())).getMessage());
        final String missing = dir.resolve("missing.json").toUri().toString();
        assertTrue(assertThrows(RuntimeException.class, () -> Flagger.init(config().sourceURL(missing).build()))
                .getMessage().contains(missing));
    }
}
