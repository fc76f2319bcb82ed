package ai.zalvilix.wire.models

/** An image-generation job, as the diffusion job responses carry it. */
class DiffusionJob
